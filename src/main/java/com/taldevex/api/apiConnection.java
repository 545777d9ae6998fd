/*
 * Holds the session its statements run on and the auto-commit flag they consult. prepareStatement
 * compiles the SQL at once, while createStatement leaves compiling to the caller. Building a
 * connection also sets the new-embedded flag on the process-wide session manager.
 */
package com.taldevex.api;

import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

//------------------------------------------------------------------------------
// A connection of the engine's API: statements run on its session, each in
// a transaction of its own while auto-commit is on.
//------------------------------------------------------------------------------

public class
apiConnection
  {
  private session m_Session;
  /**
   * Starts true. apiStatement reads it through getAutoCommit only when it reaches a commit point,
   * so a change applies from the next such point.
   */
  private boolean m_AutoCommit = true;

  //--------------------------------------------------------------------------

  public
  apiConnection(session connectionSession)
      {
      m_Session = connectionSession;
      // The flag is set on the shared session manager rather than on this connection.
      sessionManager.getSessionManager().setNewEmbeddedFlag(true);
      }

  //--------------------------------------------------------------------------

  public session
  getSession()
      {
      return m_Session;
      }

  //--------------------------------------------------------------------------

  public boolean
  getAutoCommit()
      {
      return m_AutoCommit;
      }

  //--------------------------------------------------------------------------

  public void
  setAutoCommit(boolean autoCommit)
      {
      m_AutoCommit = autoCommit;
      }

  //--------------------------------------------------------------------------

  public apiStatement
  createStatement()
      {
      return new apiStatement(this);
      }

  //--------------------------------------------------------------------------

  public apiStatement
  prepareStatement(String sql)
    throws com.taldevex.dbexcp.dbexcpException
      {
      apiStatement statement = new apiStatement(this);
      // Compiling here means a bad statement fails inside prepareStatement. compile also commits
      // on that failure when auto-commit is on.
      statement.compile(sql);
      return statement;
      }
  }
