package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;

public class optmzrPlanFullTable extends optmzrTablePlan {
  public optmzrPlanFullTable() throws dbexcpException { throw new UnsupportedOperationException(); }
}
