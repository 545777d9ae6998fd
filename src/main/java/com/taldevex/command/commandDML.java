package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

public abstract class commandDML implements commandInterface {
  public commandDML() { throw new UnsupportedOperationException(); }
  public transxnBase getCurrentTransaction() throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpBase getQueryExp() { throw new UnsupportedOperationException(); }
  public setInterface getRISet() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getRIVerifySet() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableRow getRow() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRowsAffected() throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable getTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableAccess getTableAccess() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void incrementRowsAffected() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void lockAndCheckTableExistence(refTable a0, tableAccess a1, byte a2, transxnBase a3, int a4) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void processAfterRowTriggers(collxnIEnumerator a0, tableRow a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void processAfterTableTriggers(collxnIEnumerator a0, Object a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableRow processBeforeTriggers(collxnIEnumerator a0, tableRow a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setQueryExp(qexpQueryBlock a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRowsAffected(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTable(refTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
