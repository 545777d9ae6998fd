package com.taldevex.cindex;

import com.taldevex.dbexcp.dbexcpException;

public class cindexCompilerFactory {
  public cindexCompilerFactory() { throw new UnsupportedOperationException(); }
}
