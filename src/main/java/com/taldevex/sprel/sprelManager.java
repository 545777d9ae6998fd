package com.taldevex.sprel;

import com.taldevex.dbexcp.dbexcpException;

public class sprelManager {
  public static sprelManager getSprelManager() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addEntry(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, String a8, int a9) throws dbexcpException { throw new UnsupportedOperationException(); }
}
