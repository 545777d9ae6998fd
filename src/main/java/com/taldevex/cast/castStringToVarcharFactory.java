package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToVarcharFactory implements castIFactory {
  public castStringToVarcharFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
