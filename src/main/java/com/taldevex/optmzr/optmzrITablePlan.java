package com.taldevex.optmzr;

//------------------------------------------------------------------------------
// A way to read one table of a join: available once the tables its keys
// read are placed before it. The cost and the rows it gives are estimates
// (a table without statistics counts as 100 rows).
//------------------------------------------------------------------------------

public interface
optmzrITablePlan
extends optmzrIAvailable
  {
  optmzrTable getTable();

  /**
   * Costs compare across plans: a full scan costs its row count, a direct read 1.
   */
  double getCost();

  /**
   * The rows it passes on, counted after its conditions.
   */
  double getOutputRows();

  //--------------------------------------------------------------------------
  // Called with -1 when a table the plan depends on is placed, +1 when it
  // is taken back.
  //--------------------------------------------------------------------------

  void adjustDependency(int increment);
  }
