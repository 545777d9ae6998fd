package com.taldevex.session;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.trace.traceOut;

public class sessionManager {
  private static sessionManager m_SessionManager = new sessionManager();
  private session m_CurrentSession;

  //--------------------------------------------------------------------------

  public static sessionManager
  getSessionManager()
      {
      return m_SessionManager;
      }

  //--------------------------------------------------------------------------
  // The session the engine works for now, null while there is none.
  //--------------------------------------------------------------------------

  public session
  getCurrentSession()
      {
      return m_CurrentSession;
      }

  //--------------------------------------------------------------------------

  public void
  printErrorInfo(String message)
      {
      traceOut.printLine(message);
      }

  //--------------------------------------------------------------------------

  public session addSession(String a0, String a1, String a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getNewEmbeddedFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
}
