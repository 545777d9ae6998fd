package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.exp.expAssign;
import com.taldevex.exp.expColumn;
import com.taldevex.insert.insertDefiner;

//------------------------------------------------------------------------------
// Defines an UPDATE: its block, then its subqueries. A column may be set
// once (15002). A value ? is the column's default, as for a column an
// INSERT leaves out: for an identity column the next identity value, each
// row its own (ALTER TABLE ADD ... DEFAULT IDENTITY numbers the rows so).
// The user needs UPDATE on the table, or on each column set.
//------------------------------------------------------------------------------

public class
updateDefiner
extends defBase
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      super.define(context);
      // Subqueries are defined after the block itself.
      context.getCurrentQueryBlock().defineSubqueries(context);
      updateCommand command = (updateCommand) context.getCommand();
      collxnVector columns = command.getColumnList();
      // Columns and assignments are paired by index; the parser adds one of each for every SET
      // item.
      for (int i = 0; i < columns.size(); i++)
        {
        expAssign assign = (expAssign) command.getAssignments().elementAt(i);
        // A null source comes from SET column = ?, and the column's default takes its place.
        if (assign.getSourceOperand() == null)
          {
          assign.setSourceOperand(insertDefiner.getDefault(((expColumn) columns.elementAt(i)).
              getColumnRef().getRefDefColumn(), command.getTable()));
          }
        // Each column is compared with all earlier ones: n columns take n*(n-1)/2 checks, and SET
        // a = 1, a = 2 fails with 15002 naming a.
        for (int k = 0; k < i; k++)
          {
          if (((expColumn) columns.elementAt(i)).getColumnId() == ((expColumn) columns.elementAt(k)).getColumnId())
            {
            throw new dbexcpException(15002, new Object[]{((expColumn) columns.elementAt(i)).getColumnName().getStringValue()});
            }
          }
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      defineDMLDQLCheckPrivileges("UPDATE");
      }
  }
