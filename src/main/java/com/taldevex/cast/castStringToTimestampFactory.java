package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToTimestampFactory implements castIFactory {
  public castStringToTimestampFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
