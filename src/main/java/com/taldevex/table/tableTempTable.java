package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

public class tableTempTable {
  public tableTempTable(transxnBase a0, int a1, int a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableTempTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getControlPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableAccess getTableAccess() throws dbexcpException { throw new UnsupportedOperationException(); }
}
