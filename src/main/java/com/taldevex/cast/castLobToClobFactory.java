package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castLobToClobFactory implements castIFactory {
  public castLobToClobFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
