package com.taldevex.startup;

import com.taldevex.dbexcp.dbexcpException;

public class startupMain {
  public static void addStdPbpublicSchema() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void addStdSystemUsersAndRoles() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void bootStrap() throws dbexcpException { throw new UnsupportedOperationException(); }
}
