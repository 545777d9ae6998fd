package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

public class tableRowPageGroup {
  public tableRowPageGroup(tableControlPage a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN deleteRow(tableRow a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNextPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getRow(int a0, tableRow a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean insertRow(tableRow a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLogOffFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setReplicationFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void updateRow(tableRow a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
