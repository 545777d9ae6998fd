package com.taldevex.ctrigger;

import com.taldevex.dbexcp.dbexcpException;

public class ctriggerCompilerFactory {
  public ctriggerCompilerFactory() { throw new UnsupportedOperationException(); }
}
