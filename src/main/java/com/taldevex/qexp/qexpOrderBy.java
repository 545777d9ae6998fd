package com.taldevex.qexp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expInterface;

public class qexpOrderBy {
  public boolean OBSortCoveredByGBSort() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getDistinct() throws dbexcpException { throw new UnsupportedOperationException(); }
  public java.util.Locale getLocale() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getOrderByExprs() throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpBase getQExp() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getSelectLocators() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getSortDirection() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getSortExpression(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getSortLocators() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean indexKeysSatisfyOrderBy(defIndex a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector materializeSortVector() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean sortNotNeeded() throws dbexcpException { throw new UnsupportedOperationException(); }
}
