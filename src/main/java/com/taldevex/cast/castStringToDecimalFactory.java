package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER, VARCHAR or a number to DECIMAL.
//------------------------------------------------------------------------------

class
castStringToDecimalFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToNumber fits the value to the target's length and scale.
      return new castToNumber();
      }
  }
