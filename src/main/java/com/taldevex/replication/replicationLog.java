package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

public class replicationLog {
  public replicationLog(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReplicationBeginInclude() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReplicationEndInclude() throws dbexcpException { throw new UnsupportedOperationException(); }
}
