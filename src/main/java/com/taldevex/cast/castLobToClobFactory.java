package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CLOB to CLOB.
//------------------------------------------------------------------------------

class
castLobToClobFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // This is the same class as for BLOB; the target type alone decides the result.
      return new castLobToTargetLob();
      }
  }
