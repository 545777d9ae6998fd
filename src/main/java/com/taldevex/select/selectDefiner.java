package com.taldevex.select;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;

//------------------------------------------------------------------------------
// Defines each query block of a query in turn, as the current block, its
// asterisks expanded into the columns of its tables, then its subqueries;
// the user needs SELECT on them. The blocks of a UNION must give as many
// columns each (else 15035, as for columns of unlike types). Then the ORDER
// BY items naming select list items are resolved. A VALUES list is defined
// at the statement's level, which has no tables.
//------------------------------------------------------------------------------

public class
selectDefiner
extends defBase
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      // Anything but a qexpQueryTop is a VALUES list, defined once with no current block.
      qexpBase query = ((selectCommand) context.getCommand()).getQueryExp();
      if (!(query instanceof qexpQueryTop))
        {
        super.define(context);
        return;
        }
      qexpQueryTop top = (qexpQueryTop) query;
      for (int i = 0; i < top.getQueryBlockCount(); i++)
        {
        qexpQueryBlock block = top.getQueryBlockAt(i);
        // super.define reads the current block, so it has to be set first.
        context.setCurrentQueryBlock(block);
        super.define(context);
        block.defineSubqueries(context);
        // Compared only after the block is defined, since its asterisks are expanded then. Block 0
        // matches itself, so a query with one block never fails here.
        if (block.getElementCount() != top.getQueryBlockAt(0).getElementCount())
          {
          throw new dbexcpException(15035);
          }
        }
      // Resolved only after every block is defined, as the items it names must exist by then.
      if (top.getOrderBy() != null)
        {
        top.getOrderBy().resolve();
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineAllColumns(compileContext context)
    throws dbexcpException
      {
      // No current block (a VALUES list) leaves nothing to expand.
      if (context.getCurrentQueryBlock() != null)
        {
        expandAsterisks(context.getCurrentQueryBlock());
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      defineDMLDQLCheckPrivileges("SELECT");
      }
  }
