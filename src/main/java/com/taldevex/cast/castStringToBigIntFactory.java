package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER, VARCHAR or a number to BIGINT.
//------------------------------------------------------------------------------

class
castStringToBigIntFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // BIGINT uses its own class, not castToNumber like the other numbers.
      return new castStringToBigInt();
      }
  }
