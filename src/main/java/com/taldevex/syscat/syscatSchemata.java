package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatSchemata extends syscatCatalog {
  public syscatSchemata() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getOwnerId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getSchemaId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getSchemaName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putSchemaName(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
