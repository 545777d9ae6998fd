package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from a parameter marker or NULL to any type.
//------------------------------------------------------------------------------

class
castMarkerToAnyFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // The real cast is chosen at run time from the type of the bound value.
      return new castMarkerToAny();
      }
  }
