/*
 * Builds a revokeCommand from the REVOKE tokens, reading each clause in grammar order and storing
 * it on the command; the command's execute later uses the option flag, grantees, grantor and drop
 * behaviour stored here.
 */
package com.taldevex.revoke;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseGrantRevoke;

//------------------------------------------------------------------------------
// REVOKE [{GRANT | ADMIN} OPTION FOR] {<privileges> ON <object> | <role>
// {, <role>}} FROM <grantee> {, <grantee>} [GRANTED BY <grantor>]
// [CASCADE | RESTRICT]
//------------------------------------------------------------------------------

public class
revokeParser
extends parseGrantRevoke
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      revokeCommand command = new revokeCommand();
      setCommand(command);
      // GRANT OPTION FOR and ADMIN OPTION FOR set the same flag, which execute passes as the
      // option-only switch to both privilege and role revokes; without either prefix the whole
      // grant is revoked.
      if (parseOptionalTerm(GRANT) || parseOptionalTerm(ADMIN))
        {
        parseMandatoryTerm(OPTION);
        parseMandatoryTerm(FOR);
        command.setWithOption(true);
        }
      parseGrantSubject(command);
      parseMandatoryTerm(FROM);
      command.setGrantees(parseGrantees());
      command.setGrantorName(parseGrantor());
      command.setDropBehavior(parseDropBehavior());
      }
  }
