package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class btreeLog extends walLogRecord {
  public btreeLog(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
