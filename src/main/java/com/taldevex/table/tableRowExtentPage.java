package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

public class tableRowExtentPage extends cacheCorePage {
  public tableRowExtentPage(int a0) { super(a0); throw new UnsupportedOperationException(); }
  public int getFreeSpaceAvailable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void initialize() throws dbexcpException { throw new UnsupportedOperationException(); }
}
