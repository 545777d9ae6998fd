/*
 * Runs CREATE VIEW once the definer has supplied the compiled query through setQuery, writing the
 * view into the system catalog. execute first rejects a name already in use and a column list
 * whose length differs from the select list. It then inserts the SYSTABLES row, one SYSCOLUMNS row
 * per select item and SYSVIEWTABLES rows for the tables each query block reads, and writes the
 * SYSVIEWS row last. Updatability is narrowed step by step along the way, so it is only final when
 * that last row is written.
 */
package com.taldevex.cview;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defTable;
import com.taldevex.dt.dtBase;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseToken;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refColumn;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectCommand;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatViewTables;
import com.taldevex.syscat.syscatViews;

//------------------------------------------------------------------------------
// CREATE VIEW. The view is a SYSTABLES row (TableType 3, TableId a new
// catalog id that is also its ViewId, FirstPage 0), a SYSCOLUMNS row a
// column of its query (ColumnId i for the i-th, 0 first; its type, length
// and scale those of the query's value; nullable), the SYSVIEWS row
// (IsUpdateable 1 for a query of one table's columns without DISTINCT or
// GROUP BY, CheckOption N, C for CASCADED or L for LOCAL, ViewDefinition
// the query's text) and a SYSVIEWTABLES row for each column a query block
// reads of a table or view, TableColumnId -1 where it reads none.
//------------------------------------------------------------------------------

public class
cviewCommand
extends commandDDL
  {
  private defSchemaObjectName m_ViewName;
  private collxnVector m_ColumnNames;
  private String m_QueryText;
  /**
   * Stays 'N' unless a WITH CHECK OPTION clause sets it to 'C' or 'L'.
   */
  private char m_CheckOption = 'N';
  /**
   * Null until setQuery is called; execute casts its query expression to qexpQueryTop.
   */
  private selectCommand m_Query;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CVIEW;
      }

  //--------------------------------------------------------------------------

  public defSchemaObjectName
  getViewName()
      {
      return m_ViewName;
      }

  //--------------------------------------------------------------------------

  public void
  setViewName(defSchemaObjectName viewName)
      {
      m_ViewName = viewName;
      }

  //--------------------------------------------------------------------------

  public void
  setColumnNames(collxnVector columnNames)
      {
      m_ColumnNames = columnNames;
      }

  //--------------------------------------------------------------------------

  public String
  getQueryText()
      {
      return m_QueryText;
      }

  //--------------------------------------------------------------------------

  public void
  setQueryText(String queryText)
      {
      m_QueryText = queryText;
      }

  //--------------------------------------------------------------------------

  public void
  setCheckOption(char checkOption)
      {
      m_CheckOption = checkOption;
      }

  //--------------------------------------------------------------------------
  // The query compiled.
  //--------------------------------------------------------------------------

  public void
  setQuery(selectCommand query)
      {
      m_Query = query;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String schemaName = m_ViewName.getSchemaName().getStringValue();
      String viewName = m_ViewName.getObjectName().getStringValue();
      syscatSchemata schema = syscatStatic.getSchema(schemaName);
      int schemaId = schema.getSchemaId();
      // Any existing table or view with the same schema and name gives error 15007.
      if (syscatStatic.getTable(schemaName, viewName) != null)
        {
        throw new dbexcpException(15007, new Object[]{schemaName, viewName});
        }
      qexpQueryTop query = (qexpQueryTop) m_Query.getQueryExp();
      collxnVector values = query.getExpressionVector();
      // With no column list, the names come from the query. With a list, its length must match the
      // select list: for example, (a, b) over SELECT x FROM t gives 15016.
      if (m_ColumnNames != null && m_ColumnNames.size() != values.size())
        {
        throw new dbexcpException(15016, new Object[]{schemaName, viewName});
        }
      int viewId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
      syscatTables table = new syscatTables();
      table.putSchemaId(schemaId);
      table.putTableName(viewName);
      table.putTableId(viewId);
      table.putTableType(3);
      table.putTableOrgType(0);
      table.putFirstPage(0);
      table.insertRow();
      // Drops any cached definition under the new id, so a stale entry is not reused.
      defCache.removeFromDefTableCache(schemaId, viewId);

      // Both enumerations are read in step with values, one element per select item, so each must
      // have at least as many elements as values.
      collxnIEnumerator aliases = query.correlationNames();
      collxnIEnumerator texts = query.expressionStrings();
      // Starts true only for a single block without DISTINCT. Each select item and each block
      // after that can only turn it false.
      boolean updatable = query.getQueryBlockCount() == 1 && !query.getDistinct();
      for (int i = 0; i < values.size(); i++)
        {
        expBase value = (expBase) values.elementAt(i);
        Object alias = aliases.nextElement();
        String name = (String) texts.nextElement();
        // The name is chosen in this order: the explicit column list, then an alias token with
        // text, then an alias string, then the column's own name, and otherwise the item's text as
        // written. For example, SELECT price * 2 AS p gives p, while SELECT price * 2 gives the
        // expression text.
        if (m_ColumnNames != null)
          {
          name = (String) m_ColumnNames.elementAt(i);
          }
        else if (alias instanceof parseToken && ((parseToken) alias).getStringValue() != null)
          {
          name = ((parseToken) alias).getStringValue();
          }
        else if (alias instanceof String)
          {
          name = (String) alias;
          }
        else if (value instanceof expColumn)
          {
          name = ((expColumn) value).getColumnName().getStringValue();
          }
        updatable = updatable && value instanceof expColumn;
        dtBase data = value.getData();
        // The fourth argument is i and the fifth is i + 1, so the first column passes 0 and 1. A
        // false result from the insert raises 15019 with the column's name.
        if (!new syscatColumns(viewId, name, i, i + 1, data.getSQLType(), data.getPrecision(),
            data.getScale(), (byte) 1, "NULL").insertRow())
          {
          throw new dbexcpException(15019, new Object[]{schemaName, viewName, name});
          }
        }

      collxnIEnumerator blocks = query.getQueryBlockEnum();
      while (blocks.hasMoreElements())
        {
        qexpQueryBlock block = (qexpQueryBlock) blocks.nextElement();
        collxnVector tables = block.getDefArea().getTableRefVector();
        // A block that reads more than one table, or that has GROUP BY, makes the view not
        // updatable.
        updatable = updatable && tables.size() == 1 && block.getGroupBy() == null;
        for (int i = 0; i < tables.size(); i++)
          {
          refTable used = (refTable) tables.elementAt(i);
          defTable usedTable = used.getTableDef();
          collxnIEnumerator columns = used.getColumns();
          // Starting at -1 means a table with no columns read still gets one SYSVIEWTABLES row
          // with -1. Otherwise the loop writes one row per column read.
          int columnId = -1;
          do
            {
            if (columns.hasMoreElements())
              {
              columnId = ((refColumn) columns.nextElement()).getColumnId();
              }
            new syscatViewTables(schemaId, viewId, usedTable.getSchemaId(),
                usedTable.getTableId(), columnId).insertRow();
            }
          while (columns.hasMoreElements());
          }
        }
      // Written last, so updatable already reflects every select item and block. The check option
      // is stored as a one-character string.
      new syscatViews(schemaId, viewName, viewId, (byte) (updatable ? 1 : 0),
          String.valueOf(m_CheckOption), m_QueryText).insertRow();
      }
  }
