package com.taldevex.util;

import com.taldevex.dbexcp.dbexcpException;

public class utilUpgrade {
  public utilUpgrade(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void end() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void start() throws dbexcpException { throw new UnsupportedOperationException(); }
}
