package com.taldevex.transxn;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class transxnManager {
  public static transxnManager getTxnManager() { throw new UnsupportedOperationException(); }
  public void condStartTransaction() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void createRecTxnTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void endRollback(transxnBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void endTopAction() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void endTransaction(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public transxnBase getCurrentTransaction() { throw new UnsupportedOperationException(); }
  public transxnBase getTransaction(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator recoveryTxns() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void removeRecTxnTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCurrentTransaction(transxnBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTopAction() { throw new UnsupportedOperationException(); }
  public void startTransaction() throws dbexcpException { throw new UnsupportedOperationException(); }
}
