package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castBooleanToVarcharFactory implements castIFactory {
  public castBooleanToVarcharFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
