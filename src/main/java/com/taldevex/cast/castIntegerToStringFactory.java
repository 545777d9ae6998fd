package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from INTEGER to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castIntegerToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString truncates to the target length, so a long number may come out cut.
      return new castToString();
      }
  }
