package com.taldevex.droutine;

import com.taldevex.dbexcp.dbexcpException;

public class droutineCompilerFactory {
  public droutineCompilerFactory() { throw new UnsupportedOperationException(); }
}
