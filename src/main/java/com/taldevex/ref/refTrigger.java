package com.taldevex.ref;

import com.taldevex.dbexcp.dbexcpException;

public class refTrigger {
  public void addStatement(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
