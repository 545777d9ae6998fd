package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castDateToTimestampFactory implements castIFactory {
  public castDateToTimestampFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
