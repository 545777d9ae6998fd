package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defIndexName {
  public parseToken getIndexName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getObjectName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getSchemaName() throws dbexcpException { throw new UnsupportedOperationException(); }
}
