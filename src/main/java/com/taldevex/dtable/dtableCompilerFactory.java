package com.taldevex.dtable;

import com.taldevex.dbexcp.dbexcpException;

public class dtableCompilerFactory {
  public dtableCompilerFactory() { throw new UnsupportedOperationException(); }
}
