package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castFloatToStringFactory implements castIFactory {
  public castFloatToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
