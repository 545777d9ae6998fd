package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes the operator of a cast from CLOB or BLOB to BLOB.
//------------------------------------------------------------------------------

class
castLobToBlobFactory
implements castIFactory
  {
  public castBase
  makeNew()
      {
      // castLobToTargetLob takes its result type from the target, so it serves a BLOB target from
      // either LOB.
      return new castLobToTargetLob();
      }
  }
