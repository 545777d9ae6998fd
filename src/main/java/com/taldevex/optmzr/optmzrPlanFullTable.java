package com.taldevex.optmzr;

//------------------------------------------------------------------------------
// A scan of all the table's rows in the order they are stored.
//------------------------------------------------------------------------------

public class
optmzrPlanFullTable
extends optmzrTablePlan
  {
  }
