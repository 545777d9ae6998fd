package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToDecimalFactory implements castIFactory {
  public castStringToDecimalFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
