package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

public class btreeTempBtree {
  public btreeTempBtree() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getControlPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
}
