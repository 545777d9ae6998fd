package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToBigIntFactory implements castIFactory {
  public castStringToBigIntFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
