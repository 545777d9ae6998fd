package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;

public class defCache {
  public static void removeFromDefTableCache(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
