package com.taldevex.grant;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseGrantRevoke;

//------------------------------------------------------------------------------
// GRANT {<privileges> ON <object> TO <grantees> [WITH GRANT OPTION] | <role>
// {, <role>} TO <grantees> [WITH ADMIN OPTION]} [GRANTED BY <grantor>]
//------------------------------------------------------------------------------

public class
grantParser
extends parseGrantRevoke
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      grantCommand command = new grantCommand();
      setCommand(command);
      parseGrantSubject(command);
      parseMandatoryTerm(TO);
      command.setGrantees(parseGrantees());
      if (parseOptionalTerm(WITH))
        {
        // The option word must match the subject: ADMIN after roles, GRANT after privileges. Any
        // other word is refused.
        parseMandatoryTerm(command.getRoles() == null ? GRANT : ADMIN);
        parseMandatoryTerm(OPTION);
        command.setWithOption(true);
        }
      command.setGrantorName(parseGrantor());
      }
  }
