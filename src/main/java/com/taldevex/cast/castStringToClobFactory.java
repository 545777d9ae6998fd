package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToClobFactory implements castIFactory {
  public castStringToClobFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
