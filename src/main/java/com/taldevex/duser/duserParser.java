/*
 * Reads a user name, then the drop behavior, into a new duserCommand; the parsed behavior replaces
 * the command's CASCADE default.
 */
package com.taldevex.duser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
// DROP USER <user> [CASCADE | RESTRICT]
//------------------------------------------------------------------------------

public class
duserParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      duserCommand command = new duserCommand();
      setCommand(command);
      command.setUserName(parseUserName());
      command.setDropBehavior(parseDropBehavior());
      }
  }
