package com.taldevex.dtable;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defBase;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of DROP TABLE and DROP VIEW: with security on (outside a boot
// pass) the user needs the right to drop in the schema.
//------------------------------------------------------------------------------

public class
dtableDefiner
extends defBase
  {
  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      // A boot pass is any nonzero value, and no privilege is checked during one.
      if (dbgaMain.getBootPass() != 0)
        {
        return;
        }
      // The cast also holds for DROP VIEW, since dviewCommand extends dtableCommand.
      defSchemaObjectName name = ((dtableCommand) context.getCommand()).getTableName();
      // The check goes by the schema and object names as the statement gave them.
      syscatStatic.checkForCreateOrDropPriv(name.getSchemaName().getStringValue(),
          name.getObjectName().getStringValue(), false);
      }
  }
