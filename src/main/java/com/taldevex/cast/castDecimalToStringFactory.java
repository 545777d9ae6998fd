package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from DECIMAL to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castDecimalToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // The same operator class as the other casts to strings. Each cast needs a new object.
      return new castToString();
      }
  }
