package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defSchemaName {
  public defSchemaName(parseToken a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSchemaName() { throw new UnsupportedOperationException(); }
  public parseToken getDatabaseName() { throw new UnsupportedOperationException(); }
  public parseToken getSchemaName() { throw new UnsupportedOperationException(); }
  public void setDatabaseName(parseToken a0) { throw new UnsupportedOperationException(); }
  public void setSchemaName(parseToken a0) { throw new UnsupportedOperationException(); }
}
