/*
 * Runs the CREATE TABLE definer's checks, then confirms that every column and constraint named for
 * dropping exists on the altered table. It stops at the first one that does not exist.
 */
package com.taldevex.atable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.ctable.ctableDefiner;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defTable;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of ALTER TABLE: as CREATE TABLE's, with the table found among the
// statement's tables; a column to drop must be the table's (15004), a
// constraint to drop too (15020).
//------------------------------------------------------------------------------

public class
atableDefiner
extends ctableDefiner
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      // The CREATE TABLE checks come first. The table definition read next comes from the
      // reference the parser placed among the statement's tables.
      super.define(context);
      atableCommand command = (atableCommand) context.getCommand();
      defTable table = command.getTable().getTableDef();
      collxnIEnumerator columns = command.getDropColumns().elements();
      while (columns.hasMoreElements())
        {
        String name = ((defColumnName) columns.nextElement()).getColumnName().getStringValue();
        // Only existence is checked, so a column named twice for dropping passes both times.
        if (table.getColDefOf(name) == null)
          {
          throw new dbexcpException(15004, new Object[]{name});
          }
        }
      collxnIEnumerator constraints = command.getDropConstraints().elements();
      while (constraints.hasMoreElements())
        {
        String name = ((parseToken) constraints.nextElement()).getStringValue();
        // The catalog is searched by schema id, table id and name. A constraint with the same name
        // on another table does not count.
        if (syscatStatic.getTableConstraint(table.getSchemaId(), table.getTableId(), name) == null)
          {
          throw new dbexcpException(15020, new Object[]{name});
          }
        }
      }
  }
