package com.taldevex.dindex;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndexName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;

//------------------------------------------------------------------------------
//  DROP INDEX [schema.]table.index
//  DROP INDEX index ON [schema.]table
// The schema is the current one when not given.
//------------------------------------------------------------------------------

public class
dindexParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      dindexCommand command = new dindexCommand();
      setCommand(command);
      // Reads up to two dotted parts; for a name such as t.i the first part lands in the schema
      // token and the second in the object token.
      defSchemaObjectName first = parseRoutineName();
      defIndexName name = new defIndexName();
      // A third dotted part means s.t.i: the first two parts become schema and table, and the
      // identifier after the dot is the index.
      if (parseOptionalTerm(SYM_DOT))
        {
        name.setSchemaName(first.getSchemaName());
        name.setObjectName(first.getObjectName());
        name.setIndexName(parseIdentifier());
        }
      else if (first.getSchemaName().getStringValue() != null)
        {
        // Two parts mean table.index, so each part shifts down one place and the schema comes from
        // the current session.
        name.setSchemaName(new parseToken(sessionManager.getSessionManager().getCurrentSession().
            getCurrentSchemaName()));
        name.setObjectName(first.getSchemaName());
        name.setIndexName(first.getObjectName());
        }
      else
        {
        // A single name is the index itself, and the table has to follow the ON keyword.
        parseMandatoryTerm(ON);
        defSchemaObjectName table = parseDDLSchemaObjectName();
        name.setSchemaName(table.getSchemaName());
        name.setObjectName(table.getObjectName());
        name.setIndexName(first.getObjectName());
        }
      command.setIndexName(name);
      }
  }
