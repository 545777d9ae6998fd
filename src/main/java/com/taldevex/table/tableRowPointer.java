package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

public class tableRowPointer {
  public tableRowPointer(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRowNumber() throws dbexcpException { throw new UnsupportedOperationException(); }
}
