package com.taldevex.qexp;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.delete.deleteCommand;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expColumn;
import com.taldevex.exp.expInterface;
import com.taldevex.ref.refTable;
import com.taldevex.transxn.transxnBase;

public class qexpQueryBlock extends qexpBase {
  public qexpQueryBlock() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addCorrelationName(Object a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addExpression(expColumn a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addExpressionString(String a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTable(refTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator correlationNames() { throw new UnsupportedOperationException(); }
  public collxnIEnumerator expressionStrings() { throw new UnsupportedOperationException(); }
  public collxnIEnumerator expressions() { throw new UnsupportedOperationException(); }
  public defArea getDefArea() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getElementCount() { throw new UnsupportedOperationException(); }
  public expInterface getExpressionAt(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getExpressionVector() { throw new UnsupportedOperationException(); }
  public qexpGroupBy getGroupBy() throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpOrderBy getOrderBy() throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpQueryTop getQueryTop() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getRIUpdateTables() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getRIVerifyTables() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getRefIntegrityVec() { throw new UnsupportedOperationException(); }
  public void lockTablesInQueryBlock(qexpQueryBlock a0, boolean a1, transxnBase a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseLocksInQueryBlock(qexpQueryBlock a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseTablesInQueryBlock(qexpQueryBlock a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void removeExpressionAt(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void removeExpressionString(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator rows() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDefArea(defArea a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setExpressionAt(expCast a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setQueryTop(qexpQueryTop a0) { throw new UnsupportedOperationException(); }
  public void setWhereClause(bexpInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
