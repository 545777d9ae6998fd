package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castBooleanToCharacterFactory implements castIFactory {
  public castBooleanToCharacterFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
