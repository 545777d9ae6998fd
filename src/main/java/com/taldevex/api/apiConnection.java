package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;

public class apiConnection {
  public apiConnection(session a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public apiStatement createStatement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public apiStatement prepareStatement(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setAutoCommit(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
