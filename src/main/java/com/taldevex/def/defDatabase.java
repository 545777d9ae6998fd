package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defDatabase {
  public defDatabase(defDatabaseName a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defDatabase() { throw new UnsupportedOperationException(); }
  public defDatabaseName getDatabaseName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getLocationPath() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDatabaseName(defDatabaseName a0) { throw new UnsupportedOperationException(); }
  public void setLocation(parseToken a0) { throw new UnsupportedOperationException(); }
}
