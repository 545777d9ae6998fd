package com.taldevex.connect;

import com.taldevex.dbexcp.dbexcpException;

public class connectCompilerFactory {
  public connectCompilerFactory() { throw new UnsupportedOperationException(); }
}
