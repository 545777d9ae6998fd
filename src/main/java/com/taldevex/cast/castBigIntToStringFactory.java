package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castBigIntToStringFactory implements castIFactory {
  public castBigIntToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
