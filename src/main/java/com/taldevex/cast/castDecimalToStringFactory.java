package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castDecimalToStringFactory implements castIFactory {
  public castDecimalToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
