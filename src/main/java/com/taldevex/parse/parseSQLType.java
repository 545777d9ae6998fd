package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

public class parseSQLType {
  public static void addCommand(int a0, int a1, Object a2) { throw new UnsupportedOperationException(); }
  public static void addCommand(int a0, Object a1) { throw new UnsupportedOperationException(); }
  public static final int FUNCTION = 86;
  public static int METHOD;
  public static final int SCALAR = 248;
  public static final int SPECIFIC = 182;
  public static final int TABLE = 187;
}
