package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from REAL to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castRealToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString truncates to the target length, so a long REAL text may be cut.
      return new castToString();
      }
  }
