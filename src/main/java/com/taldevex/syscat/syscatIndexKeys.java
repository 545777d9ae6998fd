package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatIndexKeys {
  public syscatIndexKeys() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteSuperRows(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putIndexId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putTableId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putColumnId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putSortDirection(byte a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putOrdinalPosition(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean insertRow() throws dbexcpException { throw new UnsupportedOperationException(); }
}
