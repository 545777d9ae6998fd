package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;

public class qexpGroupBy {
  public collxnVector getAggColumns() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getAggFunctions() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getGroupingExprs() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector indexKeysSatisfyAggDistincts(defIndex a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean indexKeysSatisfyGroupByCols(defIndex a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean sortNotNeeded() throws dbexcpException { throw new UnsupportedOperationException(); }
}
