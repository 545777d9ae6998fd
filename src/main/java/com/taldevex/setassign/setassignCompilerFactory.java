package com.taldevex.setassign;

import com.taldevex.dbexcp.dbexcpException;

public class setassignCompilerFactory {
  public setassignCompilerFactory() { throw new UnsupportedOperationException(); }
}
