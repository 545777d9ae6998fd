package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToDoublePrecisionFactory implements castIFactory {
  public castStringToDoublePrecisionFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
