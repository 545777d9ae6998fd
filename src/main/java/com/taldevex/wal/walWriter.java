package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public class walWriter extends Thread {
  public walWriter(walManager a0) { throw new UnsupportedOperationException(); }
  public void setHaveWork() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setStopWork() throws dbexcpException { throw new UnsupportedOperationException(); }
}
