package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from VARCHAR to VARCHAR.
//------------------------------------------------------------------------------

class
castVarcharToVarcharFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A shorter target length cuts the text; a longer one leaves it as is.
      return new castToString();
      }
  }
