package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defTable {
  public defTable() { throw new UnsupportedOperationException(); }
  public static defTable getDefTable(defSchema a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static defTable getDefTable(defSchema a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addColumnDefinition(defColumn a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTableName(defTableName a0) { throw new UnsupportedOperationException(); }
  public defColumn getColDefOf(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getColumnDefVector() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator getConstraintsDef() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getFirstPage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumberOfPages() { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() { throw new UnsupportedOperationException(); }
  public int getSchemaId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTableId() { throw new UnsupportedOperationException(); }
  public defTableName getTableName() { throw new UnsupportedOperationException(); }
  public int getTableOrgType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTableType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator indexes() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setIndexDefVector(collxnVector a0) { throw new UnsupportedOperationException(); }
}
