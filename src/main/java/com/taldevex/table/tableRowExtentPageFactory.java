package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

public class tableRowExtentPageFactory {
  public tableRowExtentPageFactory() throws dbexcpException { throw new UnsupportedOperationException(); }
}
