package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToSmallIntFactory implements castIFactory {
  public castStringToSmallIntFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
