package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from BOOLEAN to VARCHAR.
//------------------------------------------------------------------------------

class
castBooleanToVarcharFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // The same operator class as BOOLEAN to CHARACTER. Each cast needs a new object.
      return new castToString();
      }
  }
