package com.taldevex.croutine;

import com.taldevex.dbexcp.dbexcpException;

public class croutineCompilerFactory {
  public croutineCompilerFactory() { throw new UnsupportedOperationException(); }
}
