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
}
