package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToRealFactory implements castIFactory {
  public castStringToRealFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
