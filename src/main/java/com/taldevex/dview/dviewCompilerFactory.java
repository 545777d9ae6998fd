package com.taldevex.dview;

import com.taldevex.dbexcp.dbexcpException;

public class dviewCompilerFactory {
  public dviewCompilerFactory() { throw new UnsupportedOperationException(); }
}
