package com.taldevex.auser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
// ALTER USER <user> { PASSWORD <password> [ENCRYPTED] [DEFAULT ROLE <role>]
// | DEFAULT ROLE <role> }; the role NONE takes the default role away.
//------------------------------------------------------------------------------

public class
auserParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      auserCommand command = new auserCommand();
      setCommand(command);
      command.setUserName(parseUserName());
      if (parseOptionalTerm(PASSWORD))
        {
        command.setPassword(parseUserPassword());
        command.setIsPasswordEncrypted(parseOptionalTerm(ENCRYPTED));
        // After PASSWORD, DEFAULT ROLE is optional; without DEFAULT the statement ends here.
        if (!parseOptionalTerm(DEFAULT))
          {
          return;
          }
        }
      else
        {
        // Without PASSWORD, DEFAULT ROLE is required, so at least one of the two is given.
        parseMandatoryTerm(DEFAULT);
        }
      parseMandatoryTerm(ROLE);
      // The role name is read as a user name is.
      command.setDefaultRoleName(parseUserName());
      }
  }
