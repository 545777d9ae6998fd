package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castLobToBlobFactory implements castIFactory {
  public castLobToBlobFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
