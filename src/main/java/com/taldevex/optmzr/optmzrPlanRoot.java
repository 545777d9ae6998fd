package com.taldevex.optmzr;

//------------------------------------------------------------------------------
// The start of a join's plans, before its first table: one row, no cost.
//------------------------------------------------------------------------------

public class
optmzrPlanRoot
extends optmzrTablePlan
  {
  public double
  getCost()
      {
      // No cost and one row: the first table placed after it is read once and adds nothing.
      return 0;
      }

  //--------------------------------------------------------------------------

  public double
  getOutputRows()
      {
      return 1;
      }
  }
