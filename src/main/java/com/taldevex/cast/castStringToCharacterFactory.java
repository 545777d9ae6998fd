package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;

public class castStringToCharacterFactory implements castIFactory {
  public castStringToCharacterFactory() { throw new UnsupportedOperationException(); }
  public castBase makeNew() throws dbexcpException { throw new UnsupportedOperationException(); }
}
