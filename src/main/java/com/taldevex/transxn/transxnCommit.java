package com.taldevex.transxn;

import com.taldevex.dbexcp.dbexcpException;

public class transxnCommit {
  public transxnCommit() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
}
