package com.taldevex.cast;

//------------------------------------------------------------------------------
// Makes a new cast operator of one kind (see castOperatorType).
//------------------------------------------------------------------------------

public interface
castIFactory
  {
  /**
   * The factories in this package return a new operator on every call, so no operator is shared by
   * two casts.
   */
  castBase makeNew();
  }
