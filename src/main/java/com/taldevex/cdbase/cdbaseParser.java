package com.taldevex.cdbase;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

//------------------------------------------------------------------------------
//  CREATE DATABASE database
// The database is created (or re-created) for the session's user, who owns
// it.
//------------------------------------------------------------------------------

public class
cdbaseParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      // The name is stored upper case, so db and DB name the same database. The current user
      // becomes its owner.
      setCommand(new cdbaseCommand(parseIdentifier().getStringValue().toUpperCase(),
                                   current.getUserName(), current.getPassword(), 2));
      }
  }
