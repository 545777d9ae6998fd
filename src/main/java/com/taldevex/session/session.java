package com.taldevex.session;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

public class session {
  private transxnBase m_CurrentTransaction;

  //--------------------------------------------------------------------------
  // The session's transaction (see transxnManager.getCurrentTransaction),
  // null while none is going on.
  //--------------------------------------------------------------------------

  public transxnBase
  getCurrentTransaction()
      {
      return m_CurrentTransaction;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentTransaction(transxnBase txn)
      {
      m_CurrentTransaction = txn;
      }

  //--------------------------------------------------------------------------

  public void addSQLStatementWarning(dbexcpException a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getCurrentPath() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getCurrentRoleId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getCurrentSchemaName() { throw new UnsupportedOperationException(); }
  public int getUserId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getUserName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCacheContext(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCurrentPath(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCurrentRoleId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCurrentRoleName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDBOwnerId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDBOwnerName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSchemaName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setUserId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setUserName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
