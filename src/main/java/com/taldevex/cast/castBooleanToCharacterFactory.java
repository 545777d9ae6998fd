package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from BOOLEAN to CHARACTER.
//------------------------------------------------------------------------------

class
castBooleanToCharacterFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString also serves the BOOLEAN to VARCHAR cast. Each cast needs a new object.
      return new castToString();
      }
  }
