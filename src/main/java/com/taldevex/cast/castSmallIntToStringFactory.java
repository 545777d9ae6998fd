package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castSmallIntToStringFactory implements castIFactory {
  public castSmallIntToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
