package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from TIME to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castTimeToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString may cut the time text to a short target length.
      return new castToString();
      }
  }
