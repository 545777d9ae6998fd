package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

public class tableIndexMap {
  public void deleteRow(tableRow a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void insertRow(tableRow a0, transxnBase a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
