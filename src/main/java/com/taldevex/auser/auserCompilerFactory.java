package com.taldevex.auser;

import com.taldevex.dbexcp.dbexcpException;

public class auserCompilerFactory {
  public auserCompilerFactory() { throw new UnsupportedOperationException(); }
}
