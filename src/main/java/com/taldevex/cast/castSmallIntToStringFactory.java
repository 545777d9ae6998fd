package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from SMALLINT to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castSmallIntToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castToString pads a CHARACTER target with blanks up to its length.
      return new castToString();
      }
  }
