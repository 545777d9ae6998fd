package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from TIME to TIMESTAMP.
//------------------------------------------------------------------------------

class
castTimeToTimestampFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A TIME gets today's date when it becomes a TIMESTAMP.
      return new castToDateTime();
      }
  }
