package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to BOOLEAN.
//------------------------------------------------------------------------------

class
castStringToBooleanFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // Text other than true or false fails at run time with 78003.
      return new castStringToBoolean();
      }
  }
