package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castRealToStringFactory implements castIFactory {
  public castRealToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
