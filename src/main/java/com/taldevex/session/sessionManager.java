package com.taldevex.session;

import com.taldevex.collxn.collxnVector;
import com.taldevex.trace.traceOut;

/**
 * One instance for the whole engine, made when the class loads, which holds every session and the
 * current one.
 */
public class sessionManager {
  private static sessionManager m_SessionManager = new sessionManager();
  private session m_CurrentSession;
  private boolean m_NewEmbeddedFlag;
  /**
   * The sessions, the latest last.
   */
  private collxnVector m_Sessions = new collxnVector();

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
      // The new session is current even before it is added to the list.
      m_CurrentSession = new session();
      m_CurrentSession.setUserName(userName);
      m_CurrentSession.setPassword(password);
      m_Sessions.addElement(m_CurrentSession);
      return m_CurrentSession;
      }

  //--------------------------------------------------------------------------
  // Ends the session; the latest session left becomes the current one.
  //--------------------------------------------------------------------------

  public void
  removeSession(session ended)
      {
      // Walks backwards so that removeElementAt does not shift the entries still to be visited.
      // Every entry that is the same object is removed, not just the first.
      for (int i = m_Sessions.size() - 1; i >= 0; i--)
        {
        if (m_Sessions.elementAt(i) == ended)
          {
          m_Sessions.removeElementAt(i);
          }
        }
      // The current session is reset even when the ended one was not current: it becomes the
      // latest left, or null when none is.
      m_CurrentSession = m_Sessions.isEmpty() ? null : (session) m_Sessions.lastElement();
      }

  //--------------------------------------------------------------------------
  // Whether sessions are served to the engine's embedded API, whose callers
  // read each row as it is fetched: a cursor then keeps no rows of its own.
  //--------------------------------------------------------------------------

  public boolean
  getNewEmbeddedFlag()
      {
      return m_NewEmbeddedFlag;
      }

  //--------------------------------------------------------------------------

  public void
  setNewEmbeddedFlag(boolean newEmbedded)
      {
      // False until set.
      m_NewEmbeddedFlag = newEmbedded;
      }
}
