package com.taldevex.ddbase;

import com.taldevex.dbexcp.dbexcpException;

public class ddbaseCompilerFactory {
  public ddbaseCompilerFactory() { throw new UnsupportedOperationException(); }
}
