package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public class walLSN {
  public walLSN(int a0, int a1) { throw new UnsupportedOperationException(); }
  public int compareTo(walLSN a0) { throw new UnsupportedOperationException(); }
  public int getBytesOffset() { throw new UnsupportedOperationException(); }
  public int getFileNumber() { throw new UnsupportedOperationException(); }
}
