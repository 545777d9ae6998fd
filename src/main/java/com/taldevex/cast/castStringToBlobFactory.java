package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToBlobFactory implements castIFactory {
  public castStringToBlobFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
