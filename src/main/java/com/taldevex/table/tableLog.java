package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class tableLog extends walLogRecord {
  public tableLog(walLogRecord a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getCurrentControlPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN getLSN() { throw new UnsupportedOperationException(); }
  public byte getRecType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableRow getRow(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getRow(tableRow a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTransactionId() { throw new UnsupportedOperationException(); }
  public boolean isCompensationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReplicationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isRowLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isTableMatch(tableLog a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setControlPageId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void writeAutoIncrementLog(tableControlPage a0, byte a1, byte a2, bufferRange a3) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void writeDataLogOffLog(transxnBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
