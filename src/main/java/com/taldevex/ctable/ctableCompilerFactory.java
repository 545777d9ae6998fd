package com.taldevex.ctable;

import com.taldevex.dbexcp.dbexcpException;

public class ctableCompilerFactory {
  public ctableCompilerFactory() { throw new UnsupportedOperationException(); }
}
