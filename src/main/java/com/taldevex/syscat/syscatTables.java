package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatTables {
  public int getFirstPage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getReplicationStatus() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getSchemaId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTableId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getTableName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTableOrgType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getTableType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putSchemaId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putTableName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putTableId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putTableType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putTableOrgType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putFirstPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean insertRow() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
