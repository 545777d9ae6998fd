package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from BLOB to BINARY.
//------------------------------------------------------------------------------

class
castBlobToBinaryFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A new operator for each cast. castBlobToBinary is not shared with other casts here.
      return new castBlobToBinary();
      }
  }
