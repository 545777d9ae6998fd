package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from DOUBLE to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castDoublePrecisionToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // Each call builds a new castToString; its target length and type come from the cast.
      return new castToString();
      }
  }
