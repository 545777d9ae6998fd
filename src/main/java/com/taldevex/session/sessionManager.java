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

  //--------------------------------------------------------------------------

  public void
  setCurrentSession(session current)
      {
      m_CurrentSession = current;
      }

  //--------------------------------------------------------------------------
  // A new session of the user, which becomes the current session.
  //--------------------------------------------------------------------------

  public session
  addSession(String userName, String password, String databaseName)
      {
      m_CurrentSession = new session();
      m_CurrentSession.setUserName(userName);
      return m_CurrentSession;
      }

  public boolean getNewEmbeddedFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
}
