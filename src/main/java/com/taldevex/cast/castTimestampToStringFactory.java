package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from TIMESTAMP to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castTimestampToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString may cut the timestamp text to a short target length.
      return new castToString();
      }
  }
