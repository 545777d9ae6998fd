/*
 * Parses DROP SCHEMA into a dschemaCommand. The command is registered with setCommand before
 * anything is read, the next identifier becomes its schema name, and an optional CASCADE or
 * RESTRICT after it becomes its drop behavior.
 */
package com.taldevex.dschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
//  DROP SCHEMA schema [CASCADE | RESTRICT]
//------------------------------------------------------------------------------

public class
dschemaParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      dschemaCommand command = new dschemaCommand();
      setCommand(command);
      command.setSchemaName(new defSchemaName(new parseToken(), parseIdentifier()));
      command.setDropBehavior(parseDropBehavior());
      }
  }
