package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

public class tableField {
  public tableField(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPrefixSize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRowNumber(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
