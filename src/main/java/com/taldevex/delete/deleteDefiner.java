package com.taldevex.delete;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defColumn;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.ref.refTable;
import com.taldevex.sql.sqlFamilyType;

//------------------------------------------------------------------------------
// Defines a DELETE: its query block's select list gets the table's large
// object columns, whose values stored outside the row the command frees
// with each row it deletes. The user needs DELETE on the table.
//------------------------------------------------------------------------------

public class
deleteDefiner
extends defBase
  {
  protected void
  defineAllColumns(compileContext context)
    throws dbexcpException
      {
      qexpQueryBlock block = context.getCurrentQueryBlock();
      refTable table = ((deleteCommand) getCommand()).getTable();
      for (collxnIEnumerator e = table.getTableDef().getColumnDefVector().elements(); e.hasMoreElements(); )
        {
        defColumn column = (defColumn) e.nextElement();
        // Only large object columns are added to the select list.
        if (sqlFamilyType.getFamily(column.getColumnType()) == 7)
          {
          // An unqualified column reference, named by the table definition's column name.
          expColumn lob = new expColumn(new defColumnName(null, new parseToken(column.getColumnName())));
          // The same expression goes into the def area's column expressions and, at index
          // getElementCount(), after the existing select items.
          block.getDefArea().getColExpVector().addElement(lob);
          block.addExpression(lob, block.getElementCount());
          }
        }
      }

  //--------------------------------------------------------------------------
  // The statement's block, then its subqueries.
  //--------------------------------------------------------------------------

  public void
  define(compileContext context)
    throws dbexcpException
      {
      // The outer block is defined first; its subqueries follow it.
      super.define(context);
      context.getCurrentQueryBlock().defineSubqueries(context);
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      defineDMLDQLCheckPrivileges("DELETE");
      }
  }
