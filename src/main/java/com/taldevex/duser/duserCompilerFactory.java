package com.taldevex.duser;

import com.taldevex.dbexcp.dbexcpException;

public class duserCompilerFactory {
  public duserCompilerFactory() { throw new UnsupportedOperationException(); }
}
