package com.taldevex.dconnect;

import com.taldevex.dbexcp.dbexcpException;

public class dconnectCompilerFactory {
  public dconnectCompilerFactory() { throw new UnsupportedOperationException(); }
}
