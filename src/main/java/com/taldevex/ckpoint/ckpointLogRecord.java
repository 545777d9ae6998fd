package com.taldevex.ckpoint;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

public class ckpointLogRecord {
  public ckpointLogRecord(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean processCkpoint() throws dbexcpException { throw new UnsupportedOperationException(); }
}
