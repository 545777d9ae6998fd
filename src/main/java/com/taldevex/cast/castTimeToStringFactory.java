package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castTimeToStringFactory implements castIFactory {
  public castTimeToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
