package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castDateToStringFactory implements castIFactory {
  public castDateToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
