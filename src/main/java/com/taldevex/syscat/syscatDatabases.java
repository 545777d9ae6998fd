package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

public class syscatDatabases {
  public syscatDatabases() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getOwnerName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void insertRow() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putCreation(dtDateTime a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putDatabaseId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putDatabaseName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putLocation(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putOwnerName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean selectRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void updateRow() throws dbexcpException { throw new UnsupportedOperationException(); }
}
