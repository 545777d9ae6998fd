package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from a type to itself.
//------------------------------------------------------------------------------

class
castStraightThroughFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // No conversion: the operator hands back the source's value object.
      return new castStraightThrough();
      }
  }
