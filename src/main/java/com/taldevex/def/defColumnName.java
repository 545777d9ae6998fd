package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defColumnName {
  public defColumnName(parseToken a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getColumnName() { throw new UnsupportedOperationException(); }
  public parseToken getTableName() { throw new UnsupportedOperationException(); }
}
