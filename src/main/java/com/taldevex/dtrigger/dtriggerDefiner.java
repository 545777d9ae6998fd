/*
 * Checks, for DROP TRIGGER, the right to drop an object in the trigger's schema, using the name
 * the parser stored.
 */
package com.taldevex.dtrigger;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// With security on, dropping a trigger takes the right to drop in its schema.
//------------------------------------------------------------------------------

public class
dtriggerDefiner
extends defBase
  {
  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      // Unlike the DROP TABLE definer there is no boot-pass skip, so this check runs on every
      // call.
      defSchemaObjectName name = ((dtriggerCommand) context.getCommand()).getTriggerName();
      // false is the same last argument the DROP TABLE definer passes for a drop.
      syscatStatic.checkForCreateOrDropPriv(name.getSchemaName().getStringValue(),
          name.getObjectName().getStringValue(), false);
      }
  }
