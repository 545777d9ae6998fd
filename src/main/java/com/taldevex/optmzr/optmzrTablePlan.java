package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class optmzrTablePlan {
  public void setAggDistinctSortsNotNeeded(collxnVector a0) { throw new UnsupportedOperationException(); }
  public void setGBSortNotNeeded(boolean a0) { throw new UnsupportedOperationException(); }
  public void setOBSortNotNeeded(boolean a0) { throw new UnsupportedOperationException(); }
  public void setTable(optmzrTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
