package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToFloatFactory implements castIFactory {
  public castStringToFloatFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
