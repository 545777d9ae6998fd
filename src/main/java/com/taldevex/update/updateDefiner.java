package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.exp.expColumn;

//------------------------------------------------------------------------------
// Defines an UPDATE: its block, then its subqueries. A column may be set
// once (15002). The user needs UPDATE on the table, or on each column set.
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
      context.getCurrentQueryBlock().defineSubqueries(context);
      collxnVector columns = ((updateCommand) context.getCommand()).getColumnList();
      for (int i = 0; i < columns.size(); i++)
        {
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
