/*
 * Executes DROP VIEW: it checks that the name is a view, recursively drops the views built on it,
 * then deletes its dependency and definition rows and last its table rows through dtableCommand.
 * dropDependentViews is public and static and takes a table or view plus an optional column.
 */
package com.taldevex.dview;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;

//------------------------------------------------------------------------------
// DROP VIEW: the views that use the view go first (with CASCADE; RESTRICT
// refuses them with 15002), then its SYSVIEWTABLES and SYSVIEWS rows and the
// rows it has as a table (SYSTABLES, SYSCOLUMNS, privileges).
//------------------------------------------------------------------------------

public class
dviewCommand
extends dtableCommand
  {
  /**
   * True for CASCADE, the default; views dropped by dropDependentViews keep this default because
   * it is never set there.
   */
  private boolean m_DropBehavior = true;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DVIEW;
      }

  //--------------------------------------------------------------------------

  public void
  setViewName(defSchemaObjectName viewName)
      {
      // A view is stored under the inherited table name, so the view name simply becomes it.
      setTableName(viewName);
      }

  //--------------------------------------------------------------------------

  public void
  setDropBehavior(boolean dropBehavior)
      {
      m_DropBehavior = dropBehavior;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String schemaName = getTableName().getSchemaName().getStringValue();
      String viewName = getTableName().getObjectName().getStringValue();
      syscatTables view = syscatStatic.getTable(schemaName, viewName);
      // A missing row and a row whose type is not 3 both give 15009 with schema and view name.
      if (view == null || view.getTableType() != 3)
        {
        throw new dbexcpException(15009, new Object[]{schemaName, viewName});
        }
      // -1 matches every use of this view, not one column; dependents go first so their own rows
      // that use this view are gone before this view's rows.
      dropDependentViews(view.getSchemaId(), view.getTableId(), -1, m_DropBehavior);
      // Removes the rows listing what this view uses, selected by its schema id and id.
      syscatViewTables uses = new syscatViewTables();
      uses.putViewSchemaId(view.getSchemaId());
      uses.putViewId(view.getTableId());
      uses.deleteSuperRows(2);
      // The SYSVIEWS row is keyed by schema id and view name rather than by id.
      syscatViews row = new syscatViews();
      row.putSchemaId(view.getSchemaId());
      row.putViewName(viewName);
      row.deleteRow(syscatViews.KEYS);
      // Inherited from dtableCommand; removes the rows the view has as a table, the entry the
      // lookup above relied on.
      dropTableRows(view);
      }

  //--------------------------------------------------------------------------
  // Drops the views that use the column of the id of the table or view, or
  // the table or view itself with -1; with dropBehavior false there must be
  // none (15002, naming the view).
  //--------------------------------------------------------------------------

  public static void
  dropDependentViews(int schemaId, int tableId, int columnId, boolean dropBehavior)
    throws dbexcpException
      {
      collxnIEnumerator uses = new syscatViewTables().selectRowArray(0).elements();
      while (uses.hasMoreElements())
        {
        syscatViewTables use = (syscatViewTables) uses.nextElement();
        // && binds tighter than ||: with columnId -1 every row for the table matches; with
        // columnId 4 only rows whose table column id is 4 match.
        if (use.getTableSchemaId() != schemaId || use.getTableId() != tableId
            || columnId != -1 && use.getTableColumnId() != columnId)
          {
          continue;
          }
        // A row whose view findTable cannot resolve is skipped rather than failing.
        syscatTables view = findTable(use.getViewSchemaId(), use.getViewId());
        if (view == null)
          {
          continue;
          }
        if (!dropBehavior)
          {
          // RESTRICT fails at the first dependent view, before this call has dropped anything,
          // since drops happen only under CASCADE.
          throw new dbexcpException(15002, new Object[]{view.getTableName()});
          }
        // The name is rebuilt from ids, the schema id turned back into its name, because execute
        // looks views up by name.
        defSchemaObjectName name = new defSchemaObjectName();
        name.setSchemaName(new parseToken(syscatStatic.getSchemaName(view.getSchemaId())));
        name.setObjectName(new parseToken(view.getTableName()));
        dviewCommand command = new dviewCommand();
        command.setViewName(name);
        // Recursive: the nested drop first drops views that use that view, always with CASCADE,
        // its behavior being left at the default.
        command.execute();
        }
      }
  }
