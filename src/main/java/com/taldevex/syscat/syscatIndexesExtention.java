package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatIndexesExtention {
  public syscatIndexesExtention(syscatIndexes a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void drop() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void create() throws dbexcpException { throw new UnsupportedOperationException(); }
}
