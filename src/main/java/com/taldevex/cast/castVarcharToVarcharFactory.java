package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castVarcharToVarcharFactory implements castIFactory {
  public castVarcharToVarcharFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
