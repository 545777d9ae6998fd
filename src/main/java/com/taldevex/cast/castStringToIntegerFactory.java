package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToIntegerFactory implements castIFactory {
  public castStringToIntegerFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
