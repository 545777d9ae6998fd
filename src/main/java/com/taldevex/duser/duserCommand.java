package com.taldevex.duser;

import com.taldevex.dbexcp.dbexcpException;

public class duserCommand {
  public static void dropDependentColumnPrivs(int a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void dropDependentRoutinePrivs(int a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void dropDependentTablePrivs(int a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void dropSchemasDependencies(int a0, String a1, boolean a2) throws dbexcpException { throw new UnsupportedOperationException(); }
}
