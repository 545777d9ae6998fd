package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;

public class tableRowExtentPageFactory implements cacheIPageFactory {
  public cacheCorePage createPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableRowExtentPageFactory() throws dbexcpException { throw new UnsupportedOperationException(); }
}
