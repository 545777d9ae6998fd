package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

public class tableRowExtentPage extends cacheCorePage {
  public void freePage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getFreeSpaceAvailable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void initialize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releasePage() throws dbexcpException { throw new UnsupportedOperationException(); }
}
