package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToDateFactory implements castIFactory {
  public castStringToDateFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
