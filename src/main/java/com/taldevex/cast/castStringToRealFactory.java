package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER, VARCHAR or a number to REAL.
//------------------------------------------------------------------------------

class
castStringToRealFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToNumber makes the value a REAL; a value out of range is 25203.
      return new castToNumber();
      }
  }
