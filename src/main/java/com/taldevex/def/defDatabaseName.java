package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defDatabaseName {
  public defDatabaseName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defDatabaseName() { throw new UnsupportedOperationException(); }
  public parseToken getDatabaseName() { throw new UnsupportedOperationException(); }
}
