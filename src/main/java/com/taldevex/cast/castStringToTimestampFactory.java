package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to TIMESTAMP.
//------------------------------------------------------------------------------

class
castStringToTimestampFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // The text may be a date alone, which is taken at midnight.
      return new castToDateTime();
      }
  }
