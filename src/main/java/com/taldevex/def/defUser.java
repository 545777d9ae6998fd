package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defUser {
  public defUser(defUserName a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defUser() { throw new UnsupportedOperationException(); }
  public parseToken getPassword() { throw new UnsupportedOperationException(); }
  public defUserName getUserName() { throw new UnsupportedOperationException(); }
  public void setDatabaseName(defDatabaseName a0) { throw new UnsupportedOperationException(); }
  public void setPassword(parseToken a0) { throw new UnsupportedOperationException(); }
  public void setUserName(defUserName a0) { throw new UnsupportedOperationException(); }
}
