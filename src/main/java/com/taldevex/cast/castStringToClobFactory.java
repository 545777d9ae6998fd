package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to CLOB.
//------------------------------------------------------------------------------

class
castStringToClobFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToLob stores the text as UTF-8, so the LOB length is in bytes.
      return new castToLob();
      }
  }
