package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CLOB to CHARACTER or VARCHAR.
//------------------------------------------------------------------------------

class
castClobToStringFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A new operator for each cast. castClobToString is not shared with other casts here.
      return new castClobToString();
      }
  }
