package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castIntegerToStringFactory implements castIFactory {
  public castIntegerToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
