package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castTimestampToDateFactory implements castIFactory {
  public castTimestampToDateFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
