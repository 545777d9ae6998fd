package com.taldevex.atable;

import com.taldevex.dbexcp.dbexcpException;

public class atableCompilerFactory {
  public atableCompilerFactory() { throw new UnsupportedOperationException(); }
}
