/*
 * Parses the words after CREATE SCHEMA into a cschemaCommand with the schema name and, if one is
 * given, the AUTHORIZATION user.
 */
package com.taldevex.cschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
//  CREATE SCHEMA schema [AUTHORIZATION user]
//  CREATE SCHEMA AUTHORIZATION user          (the schema is named as the user)
//------------------------------------------------------------------------------

public class
cschemaParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      cschemaCommand command = new cschemaCommand();
      setCommand(command);
      // A leading AUTHORIZATION means there is no schema name; otherwise the identifier is the
      // schema name.
      parseToken name = parseOptionalTerm(AUTHORIZATION) ? null : parseIdentifier();
      // Example: AUTHORIZATION u gives schema u owned by u; s AUTHORIZATION u gives s owned by u;
      // plain s leaves the owner unset.
      if (name == null || parseOptionalTerm(AUTHORIZATION))
        {
        defUserName user = parseUserName();
        command.setAuthorization(user);
        name = name == null ? user.getUserName() : name;
        }
      command.setSchemaName(new defSchemaName(new parseToken(), name));
      }
  }
