package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castBlobToBinaryFactory implements castIFactory {
  public castBlobToBinaryFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
