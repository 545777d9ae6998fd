package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defUserName {
  public defUserName(parseToken a0, parseToken a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defUserName() { throw new UnsupportedOperationException(); }
  public void addUserName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getUserName() { throw new UnsupportedOperationException(); }
}
