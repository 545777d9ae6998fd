package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public class walLogRecord {
  public walLogRecord(walLogFile a0, walLSN a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLogRecord() { throw new UnsupportedOperationException(); }
  public int getClassType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN getLSN() { throw new UnsupportedOperationException(); }
  public int getLength() { throw new UnsupportedOperationException(); }
  public int getLogType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() { throw new UnsupportedOperationException(); }
  public walLSN getPreviousLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public byte getRecType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTransactionId() { throw new UnsupportedOperationException(); }
  public walLSN getUndoNextLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isCommitRec() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isCompensationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isRedoOrCompensationOrReplicationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isRedoOrReplicationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReplicationLog() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isRollbackRec() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isTableLogType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void redo() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLSN(walLSN a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void undo() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void writeToDisk(walLogFile a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
