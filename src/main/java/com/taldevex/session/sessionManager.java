package com.taldevex.session;

import com.taldevex.dbexcp.dbexcpException;

public class sessionManager {
  public static sessionManager getSessionManager() { throw new UnsupportedOperationException(); }
  public session addSession(String a0, String a1, String a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public session getCurrentSession() { throw new UnsupportedOperationException(); }
  public boolean getNewEmbeddedFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void printErrorInfo(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
