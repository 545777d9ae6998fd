package com.taldevex.optmzr;

//------------------------------------------------------------------------------
// Something the join planning may take now: a table not yet placed, a plan
// or an expression whose tables are all placed.
//------------------------------------------------------------------------------

public interface
optmzrIAvailable
  {
  /**
   * True when it may be taken at this step of the planning.
   */
  boolean available();
  }
