package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defTableName {
  public defTableName(parseToken a0) { throw new UnsupportedOperationException(); }
  public parseToken getCorName() { throw new UnsupportedOperationException(); }
  public parseToken getObjectName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getSchemaName() { throw new UnsupportedOperationException(); }
  public parseToken getTableName() { throw new UnsupportedOperationException(); }
  public void setCorName(parseToken a0) { throw new UnsupportedOperationException(); }
  public void setTableName(parseToken a0) { throw new UnsupportedOperationException(); }
}
