package com.taldevex.optmzr;

//------------------------------------------------------------------------------
// A read of the one row an equality on the row id names.
//------------------------------------------------------------------------------

public class
optmzrPlanDirectScan
extends optmzrTablePlan
  {
  public double
  getCost()
      {
      // One row is read whatever the size, so this is cheaper than any scan (tables count as at
      // least 100 rows).
      return 1;
      }

  //--------------------------------------------------------------------------

  public double
  getOutputRows()
      {
      return 1;
      }
  }
