/*
 * Builds a connectCommand from the tokens after CONNECT TO. It reads the database identifier, then
 * the USER term and a user name, then the PASSWORD term and a password, in that fixed order.
 */
package com.taldevex.connect;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDatabaseName;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
//  CONNECT TO database USER user PASSWORD password
//------------------------------------------------------------------------------

public class
connectParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      connectCommand command = new connectCommand();
      setCommand(command);
      command.setDatabaseName(new defDatabaseName(parseIdentifier()));
      parseMandatoryTerm(USER);
      command.setUserName(parseUserName());
      parseMandatoryTerm(PASSWORD);
      command.setPassword(parseUserPassword());
      }
  }
