/*
 * Carries out DISCONNECT by committing the current session's transaction and then asking the
 * session manager to remove the current session. getCommandId supplies the DCONNECT code that
 * identifies the command.
 */
package com.taldevex.dconnect;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;

//------------------------------------------------------------------------------
// Ends the current session after committing its work; the session connected
// before it becomes the current one.
//------------------------------------------------------------------------------

public class
dconnectCommand
extends commandDDL
  {
  public void
  execute()
    throws dbexcpException
      {
      // The commit runs first so the session's work is committed before the session goes; if the
      // commit throws, removeSession is never reached and the session stays.
      new transxnCommit().execute();
      sessionManager.getSessionManager().removeSession(
          sessionManager.getSessionManager().getCurrentSession());
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DCONNECT;
      }
  }
