package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castBinaryToBlobFactory implements castIFactory {
  public castBinaryToBlobFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
