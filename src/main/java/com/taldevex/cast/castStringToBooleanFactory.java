package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToBooleanFactory implements castIFactory {
  public castStringToBooleanFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
