package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from TIMESTAMP to DATE.
//------------------------------------------------------------------------------

class
castTimestampToDateFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToDateTime keeps only the yyyy-MM-dd part of the timestamp.
      return new castToDateTime();
      }
  }
