package com.taldevex.ctable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defBase;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of CREATE and ALTER TABLE: the tables the foreign keys reference
// must exist; a constraint the statement leaves unnamed is named SQL<id>,
// with a new catalog id. With security on (outside a boot pass) the user
// needs the right to create in the schema and REFERENCES on the referenced
// tables.
//------------------------------------------------------------------------------

public class
ctableDefiner
extends defBase
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      // Unnamed constraints are named only after the base definer has run.
      super.define(context);
      collxnIEnumerator constraints = getNewTable(context).getConstraintsDef();
      while (constraints.hasMoreElements())
        {
        parseToken name = ((defConstraint) constraints.nextElement()).getConstraintName();
        // An unnamed constraint's token holds a null value. Each one takes its own id from the
        // catalog counter, so two unnamed constraints get different names.
        if (name.getStringValue() == null)
          {
          name.setStringValue("SQL" + syscatHeaderPageStatic.incrementNextSystemCatalogId());
          }
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      // No privilege is checked during a boot pass.
      if (dbgaMain.getBootPass() != 0)
        {
        return;
        }
      defTableName name = getNewTable(context).getTableName();
      syscatStatic.checkForCreateOrDropPriv(name.getSchemaName().getStringValue(),
          name.getTableName().getStringValue(), true);
      // The parser records only referenced tables other than the new one, so a key that references
      // its own table needs no REFERENCES right.
      if (!context.getDefArea().getTableRefVector().isEmpty())
        {
        defineDMLDQLCheckPrivileges("REFERENCES");
        }
      }

  //--------------------------------------------------------------------------

  private static defTable
  getNewTable(compileContext context)
      {
      // The cast fails for any command that is not a ctableCommand.
      return ((ctableCommand) context.getCommand()).getNewTable();
      }
  }
