package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castClobToStringFactory implements castIFactory {
  public castClobToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
