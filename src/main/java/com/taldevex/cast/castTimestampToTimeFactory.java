package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from TIMESTAMP to TIME.
//------------------------------------------------------------------------------

class
castTimestampToTimeFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToDateTime keeps the HH:mm:ss part and drops the fraction.
      return new castToDateTime();
      }
  }
