package com.taldevex.cdbase;

import com.taldevex.dbexcp.dbexcpException;

public class cdbaseCompilerFactory {
  public cdbaseCompilerFactory() { throw new UnsupportedOperationException(); }
}
