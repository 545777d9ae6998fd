package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER to VARCHAR.
//------------------------------------------------------------------------------

class
castStringToVarcharFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A VARCHAR target cuts the text to its length but does not pad it.
      return new castToString();
      }
  }
