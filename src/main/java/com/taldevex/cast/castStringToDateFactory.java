package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to DATE.
//------------------------------------------------------------------------------

class
castStringToDateFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToDateTime formats by the target type, so one class serves DATE, TIME and TIMESTAMP.
      return new castToDateTime();
      }
  }
