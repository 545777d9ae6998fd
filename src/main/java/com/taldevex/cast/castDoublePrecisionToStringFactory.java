package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castDoublePrecisionToStringFactory implements castIFactory {
  public castDoublePrecisionToStringFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
