package com.taldevex.select;

import com.taldevex.dbexcp.dbexcpException;

public class selectItemDescriptor {
  public static String columnTypeName(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
