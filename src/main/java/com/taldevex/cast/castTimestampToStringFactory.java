package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castTimestampToStringFactory implements castIFactory {
  public castTimestampToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
