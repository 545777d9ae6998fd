package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from DATE to TIMESTAMP.
//------------------------------------------------------------------------------

class
castDateToTimestampFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A new operator for each cast, because wiring changes the object it is given.
      return new castToDateTime();
      }
  }
