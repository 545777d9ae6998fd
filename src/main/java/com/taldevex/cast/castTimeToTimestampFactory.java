package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castTimeToTimestampFactory implements castIFactory {
  public castTimeToTimestampFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
