package com.taldevex.cview;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defBase;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.view.viewComposer;

//------------------------------------------------------------------------------
// Definer of CREATE VIEW: compiles the view's query as the view's creator's
// (its tables and columns must exist); with security on (outside a boot
// pass) the user needs the right to create in the schema.
//------------------------------------------------------------------------------

public class
cviewDefiner
extends defBase
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      super.define(context);
      cviewCommand command = (cviewCommand) context.getCommand();
      // The query text is first compiled here, not in the parser. execute reads the result's query
      // blocks, so define must run before it.
      command.setQuery(new viewComposer().compile(command.getQueryText(), true));
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      // Any nonzero boot pass skips the schema privilege check completely.
      if (dbgaMain.getBootPass() != 0)
        {
        return;
        }
      defSchemaObjectName name = ((cviewCommand) context.getCommand()).getViewName();
      syscatStatic.checkForCreateOrDropPriv(name.getSchemaName().getStringValue(),
          name.getObjectName().getStringValue(), true);
      }
  }
