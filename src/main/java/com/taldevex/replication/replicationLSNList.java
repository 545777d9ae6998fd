package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

public class replicationLSNList {
  public replicationLSNList(int a0, java.io.File a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void add(walLSN a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void close() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN nextLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void stopAddStartEnumerate() throws dbexcpException { throw new UnsupportedOperationException(); }
}
