package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CHARACTER or VARCHAR to CHARACTER.
//------------------------------------------------------------------------------

class
castStringToCharacterFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A CHARACTER target cuts longer text and pads shorter text with blanks.
      return new castToString();
      }
  }
