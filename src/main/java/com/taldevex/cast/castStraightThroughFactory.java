package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStraightThroughFactory implements castIFactory {
  public castStraightThroughFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
