package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from BINARY to BLOB.
//------------------------------------------------------------------------------

class
castBinaryToBlobFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // A new object for each cast, since getCastOperator wires this object.
      return new castToLob();
      }
  }
