package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to BLOB.
//------------------------------------------------------------------------------

class
castStringToBlobFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToLob stores the text as UTF-8 bytes.
      return new castToLob();
      }
  }
