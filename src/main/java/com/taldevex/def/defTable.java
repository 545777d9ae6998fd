package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;

//------------------------------------------------------------------------------
// A table's definition: its name, ids, type (3 a view) and organisation (2 a
// cached table, without a control page), first page, columns in position
// order, indexes and, for a table being created or altered, its
// constraints. getDefTable() finds the table's SYSTABLES row and takes the
// rest from defCache, or from the catalog when not cached; the page and row
// counts are read from the table's control page each time.
//------------------------------------------------------------------------------

public class
defTable
  {
  private defTableName m_TableName;
  private int m_SchemaId;
  private int m_TableId;
  private int m_TableType;
  private int m_TableOrgType;
  private int m_FirstPage;
  /**
   * Both counts are rewritten on each getDefTable(). They stay 0 for a view or a cached table,
   * which have no control page.
   */
  private int m_NumberOfPages;
  private int m_NumberOfRows;
  private collxnVector m_Columns = new collxnVector();
  private collxnVector m_Indexes = new collxnVector();
  /**
   * Filled only through addConstraintDefinition(). Reading a table from the catalog never adds
   * constraints.
   */
  private collxnVector m_Constraints = new collxnVector();

  //--------------------------------------------------------------------------
  // A table the statement defines itself (a temporary table, a table to
  // create).
  //--------------------------------------------------------------------------

  public
  defTable()
      {
      }

  //--------------------------------------------------------------------------

  private
  defTable(defSchema schema, syscatTables row)
    throws dbexcpException
      {
      m_TableName = new defTableName(new parseToken(
          schema.getSchemaName().getSchemaName().getStringValue()));
      m_TableName.setTableName(new parseToken(row.getTableName()));
      m_SchemaId = schema.getSchemaId();
      m_TableId = row.getTableId();
      m_TableType = row.getTableType();
      m_TableOrgType = row.getTableOrgType();
      m_FirstPage = row.getFirstPage();
      // Columns are added by position, so m_Columns follows the row's column order.
      collxnIEnumerator columns = syscatStatic.getColumnsByPos(m_TableId).elements();
      while (columns.hasMoreElements())
        {
        m_Columns.addElement(new defColumn((syscatColumns) columns.nextElement()));
        }
      // The table's indexes are selected through a key row that carries only its table id.
      syscatIndexes key = new syscatIndexes();
      key.putTableId(m_TableId);
      collxnIEnumerator indexes = key.selectRowArray(1).elements();
      while (indexes.hasMoreElements())
        {
        m_Indexes.addElement(new defIndex((syscatIndexes) indexes.nextElement()));
        }
      }

  //--------------------------------------------------------------------------
  // The table of the id in the schema; null if there is none.
  //--------------------------------------------------------------------------

  public static defTable
  getDefTable(defSchema schema, int tableId)
    throws dbexcpException
      {
      // Scans every table of the schema for the id. This returns null when the schema has no table
      // with it.
      collxnIEnumerator rows = syscatStatic.getTables(schema.getSchemaId());
      while (rows.hasMoreElements())
        {
        syscatTables row = (syscatTables) rows.nextElement();
        if (row.getTableId() == tableId)
          {
          return define(schema, row);
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------
  // The table of the name in the schema; null if there is none.
  //--------------------------------------------------------------------------

  public static defTable
  getDefTable(defSchema schema, parseToken tableName)
    throws dbexcpException
      {
      syscatTables row = syscatStatic.getTable(
          schema.getSchemaName().getSchemaName().getStringValue(), tableName.getStringValue());
      // Returns null when the schema has no table of that name.
      return row == null ? null : define(schema, row);
      }

  //--------------------------------------------------------------------------
  // The definition of the SYSTABLES row: the cached one while it still
  // describes the row (same name and first page), else read anew.
  //--------------------------------------------------------------------------

  private static defTable
  define(defSchema schema, syscatTables row)
    throws dbexcpException
      {
      // The cache is keyed by schema id and table id. An entry whose first page or name no longer
      // matches the row is stale and is rebuilt.
      defTable table = defCache.getTable(schema.getSchemaId(), row.getTableId());
      if (table == null || table.m_FirstPage != row.getFirstPage()
          || !table.m_TableName.getTableName().getStringValue().equals(row.getTableName()))
        {
        table = new defTable(schema, row);
        // The fresh definition replaces the stale one, so later lookups reuse it.
        defCache.putTable(table);
        }
      // Only a stored table that is not cached has a control page.
      if (table.m_TableType != 3 && table.m_TableOrgType != 2)
        {
        tableAccess access = new tableAccess(table.m_FirstPage);
        try
          {
          table.m_NumberOfPages = access.getNumberOfPages();
          table.m_NumberOfRows = access.getNumberOfRows();
          }
        finally
          {
          // The page access is released even when reading a count throws.
          access.releaseResources();
          }
        }
      return table;
      }

  //--------------------------------------------------------------------------

  public defTableName
  getTableName()
      {
      return m_TableName;
      }

  //--------------------------------------------------------------------------

  public void
  addTableName(defTableName tableName)
      {
      m_TableName = tableName;
      }

  //--------------------------------------------------------------------------

  public int
  getSchemaId()
      {
      return m_SchemaId;
      }

  //--------------------------------------------------------------------------

  public int
  getTableId()
      {
      return m_TableId;
      }

  //--------------------------------------------------------------------------

  public int
  getTableType()
      {
      return m_TableType;
      }

  //--------------------------------------------------------------------------

  public int
  getTableOrgType()
      {
      return m_TableOrgType;
      }

  //--------------------------------------------------------------------------

  public int
  getFirstPage()
      {
      return m_FirstPage;
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfPages()
      {
      return m_NumberOfPages;
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfRows()
      {
      return m_NumberOfRows;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getColumnDefVector()
      {
      return m_Columns;
      }

  //--------------------------------------------------------------------------

  public void
  addColumnDefinition(defColumn column)
      {
      m_Columns.addElement(column);
      }

  //--------------------------------------------------------------------------
  // The same table with other columns (the columns of a view of it).
  //--------------------------------------------------------------------------

  public defTable
  withColumns(collxnVector columns)
      {
      // Shares this table's name and index vector. Constraints are not carried over, and the page
      // and row counts stay 0.
      defTable table = new defTable();
      table.m_TableName = m_TableName;
      table.m_SchemaId = m_SchemaId;
      table.m_TableId = m_TableId;
      table.m_TableType = m_TableType;
      table.m_TableOrgType = m_TableOrgType;
      table.m_FirstPage = m_FirstPage;
      table.m_Indexes = m_Indexes;
      table.m_Columns = columns;
      return table;
      }

  //--------------------------------------------------------------------------
  // The column of the name; null if there is none.
  //--------------------------------------------------------------------------

  public defColumn
  getColDefOf(String columnName)
    throws dbexcpException
      {
      collxnIEnumerator columns = m_Columns.elements();
      while (columns.hasMoreElements())
        {
        defColumn column = (defColumn) columns.nextElement();
        // Exact, case-sensitive match. A null columnName throws NullPointerException.
        if (columnName.equals(column.getColumnName()))
          {
          return column;
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  indexes()
      {
      return m_Indexes.elements();
      }

  //--------------------------------------------------------------------------

  public void
  setIndexDefVector(collxnVector indexes)
      {
      // Replaces the vector itself rather than copying its elements.
      m_Indexes = indexes;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  getConstraintsDef()
      {
      return m_Constraints.elements();
      }

  //--------------------------------------------------------------------------

  public void
  addConstraintDefinition(defConstraint constraint)
      {
      m_Constraints.addElement(constraint);
      }
  }
