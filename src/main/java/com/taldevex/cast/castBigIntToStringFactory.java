package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from BIGINT to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castBigIntToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A new object for each cast, because wiring changes the operator itself.
      return new castToString();
      }
  }
