package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

public class cacheCorePage {
  public int getLsnFileNumber() { throw new UnsupportedOperationException(); }
  public int getLsnOffset() { throw new UnsupportedOperationException(); }
  public void releaseLatch() throws dbexcpException { throw new UnsupportedOperationException(); }
}
