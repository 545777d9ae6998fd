package com.taldevex.spmgr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class spmgrLog extends walLogRecord {
  public spmgrLog(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
