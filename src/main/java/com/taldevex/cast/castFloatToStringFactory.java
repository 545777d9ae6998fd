package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from FLOAT to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castFloatToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString reads the target type, so one class serves both CHARACTER and VARCHAR.
      return new castToString();
      }
  }
