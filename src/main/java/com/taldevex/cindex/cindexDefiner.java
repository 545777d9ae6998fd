package com.taldevex.cindex;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defIndexName;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of CREATE INDEX: with security on, the user needs the right to
// create the index in the table's schema.
//------------------------------------------------------------------------------

public class
cindexDefiner
extends defBase
  {
  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      defIndexName name = ((cindexCommand) context.getCommand()).getIndexName();
      // The right is checked in the schema of the table the index is on, under the index's name.
      syscatStatic.checkForCreateOrDropPriv(name.getSchemaName().getStringValue(),
          name.getIndexName().getStringValue(), true);
      }
  }
