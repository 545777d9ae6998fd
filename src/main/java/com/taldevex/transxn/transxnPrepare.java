package com.taldevex.transxn;

import com.taldevex.dbexcp.dbexcpException;

public class transxnPrepare {
  public transxnPrepare() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTxn(transxnBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void restoreAll() throws dbexcpException { throw new UnsupportedOperationException(); }
}
