package com.taldevex.transxn;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableLogSwitch;
import com.taldevex.wal.walLSN;

public class transxnBase {
  public walLSN getNextUndoLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN getPrepareLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getPreparedInfoVec() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN getStmtBeginLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTRNState() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableLogSwitch getTableLogSwitch(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTransactionId() { throw new UnsupportedOperationException(); }
  public boolean isEmpty() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReadOnly() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isSerializable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void modifyNextUndoLSN(walLSN a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setAlterFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setFlushPages(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLastLSN(walLSN a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setStmtBeginLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
}
