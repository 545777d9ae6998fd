package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

public class parseToken {
  public parseToken(String a0) { throw new UnsupportedOperationException(); }
  public parseToken() { throw new UnsupportedOperationException(); }
  public boolean getIdentifierFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPosition() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getStringValue() { throw new UnsupportedOperationException(); }
  public int getType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLiteralFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setStringValue(String a0) { throw new UnsupportedOperationException(); }
}
