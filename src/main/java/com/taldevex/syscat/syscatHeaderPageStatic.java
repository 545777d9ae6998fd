package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatHeaderPageStatic {
  public static void createRolesCatalogTables() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int getSystemCatalogInternalPageId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int incrementNextSystemCatalogId() throws dbexcpException { throw new UnsupportedOperationException(); }
}
