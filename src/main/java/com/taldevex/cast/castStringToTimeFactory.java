package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToTimeFactory implements castIFactory {
  public castStringToTimeFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
