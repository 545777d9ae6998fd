package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castMarkerToAnyFactory implements castIFactory {
  public castMarkerToAnyFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
