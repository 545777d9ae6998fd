package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castTimestampToTimeFactory implements castIFactory {
  public castTimestampToTimeFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
