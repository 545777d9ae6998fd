package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.wal.walLogRecord;

public class transxnLog extends walLogRecord {
  public transxnLog(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getTransactionName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void redo() throws dbexcpException { throw new UnsupportedOperationException(); }
}
