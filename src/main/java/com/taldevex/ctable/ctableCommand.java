package com.taldevex.ctable;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.cindex.cindexCommand;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defCache;
import com.taldevex.def.defColumn;
import com.taldevex.def.defConstraint;
import com.taldevex.def.defTable;
import com.taldevex.def.defTableName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtNumber;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatKeyConstraintColumns;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;

//------------------------------------------------------------------------------
// CREATE TABLE. A table gets a SYSTABLES row (TableType 1, TableOrgType 0,
// TableId a new catalog id, FirstPage the control page of the storage
// tableAccess creates), a SYSCOLUMNS row a column (ColumnId its position - 1,
// NullType 1 nullable / 0 NOT NULL, DefValue the default's text, "NULL" when
// none, "IDENTITY" for the identity column), an index for each PRIMARY KEY
// and UNIQUE constraint, named as the constraint (a plain one for each
// FOREIGN KEY), and the constraint rows. Under a boot pass a table named as
// a catalog table is that catalog: its TableId is its header slot,
// FirstPage the slot's B-tree, TableType 2 and TableOrgType 2 (rows only in
// that B-tree), and its primary key index is the slot's B-tree too
// (IndexOrgType 1); a catalog table that exists is left as it is (an
// upgrade creates those a database may have).
//------------------------------------------------------------------------------

public class
ctableCommand
extends commandDDL
  {
  // The catalog tables by header slot.
  private static final String []m_CatalogTables = {null, "SYSSCHEMATA", "SYSTABLES",
      "SYSCOLUMNS", "SYSINDEXES", "SYSINDEXKEYS", "SYSDATABASES", "SYSUSERS",
      "SYSTABLEPRIVILEGES", "SYSTABLECONSTRAINTS", "SYSKEYCONSTRAINTCOLUMNS",
      "SYSREFERENTIALCONSTRAINTS", "SYSCHECKCONSTRAINTS", "SYSCOLUMNPRIVILEGES", "SYSROUTINES",
      "SYSROUTINEPRIVILEGES", "SYSPARAMETERS", "SYSTRIGGERS", "SYSTRIGGERCOLUMNS", null, null,
      "SYSTRIGGERROUTINEDEPEND", null, null, null, null, "SYSPAGESIZEMAP", "SYSVIEWS",
      "SYSVIEWTABLES", "SYSINTSPACEREL", "SYSROLES", "SYSROLEPRIVILEGES"};

  private defTable m_NewTable = new defTable();

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CTABLE;
      }

  //--------------------------------------------------------------------------

  public defTable
  getNewTable()
      {
      return m_NewTable;
      }

  //--------------------------------------------------------------------------

  public void
  addColumnDefinition(defColumn column)
    throws dbexcpException
      {
      m_NewTable.addColumnDefinition(column);
      }

  //--------------------------------------------------------------------------
  // The header slot of the catalog table of the name while a boot pass
  // runs; 0 otherwise.
  //--------------------------------------------------------------------------

  private static int
  getCatalogSlot(String tableName)
      {
      // Outside a boot pass the loop never runs, so every name gives 0; the null entries never
      // match, since equals(null) is false.
      for (int slot = 1; dbgaMain.getBootPass() != 0 && slot < m_CatalogTables.length; slot++)
        {
        if (tableName.equals(m_CatalogTables[slot]))
          {
          return slot;
          }
        }
      return 0;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      defTableName name = m_NewTable.getTableName();
      String schemaName = name.getSchemaName().getStringValue();
      String tableName = name.getTableName().getStringValue();
      syscatSchemata schema = syscatStatic.getSchema(schemaName);
      // The slot is found before the existence check, because an existing catalog table must be
      // skipped rather than rejected.
      int slot = getCatalogSlot(tableName);
      if (syscatStatic.getTable(schemaName, tableName) != null)
        {
        if (slot > 0)
          {
          // During an upgrade, a catalog table that already exists is left as it is, without
          // error.
          return;
          }
        throw new dbexcpException(15007, new Object[]{schemaName, tableName});
        }
      collxnIEnumerator constraints = m_NewTable.getConstraintsDef();
      // Every constraint column is checked before any catalog row or storage is written, so a bad
      // name (15004) leaves nothing behind.
      while (constraints.hasMoreElements())
        {
        collxnIEnumerator names = ((defConstraint) constraints.nextElement()).
            getConstraintColumnNames();
        while (names.hasMoreElements())
          {
          String column = (String) names.nextElement();
          if (m_NewTable.getColDefOf(column) == null)
            {
            throw new dbexcpException(15004, new Object[]{column});
            }
          }
        }
      // A catalog table's id is its header slot, so the order of m_CatalogTables must match the
      // header slots.
      int tableId = slot;
      int firstPage;
      if (slot > 0)
        {
        firstPage = syscatHeaderPageStatic.getSystemCatalogInternalPageId(slot);
        }
      else
        {
        tableId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
        // Only ordinary tables get new storage, with the largest page size the file map allows.
        firstPage = new tableAccess().createTable(getCurrentTransaction(),
            fileIdMapManager.getFileIdMapManager().getMaxPageSize(), 0);
        }
      syscatTables table = new syscatTables();
      table.putSchemaId(schema.getSchemaId());
      table.putTableName(tableName);
      table.putTableId(tableId);
      table.putTableType(slot > 0 ? 2 : 1);
      table.putTableOrgType(slot > 0 ? 2 : 0);
      table.putFirstPage(firstPage);
      table.insertRow();
      // This drops any cached definition under this id, so later lookups read the new row.
      defCache.removeFromDefTableCache(schema.getSchemaId(), tableId);

      collxnIEnumerator columns = m_NewTable.getColumnDefVector().elements();
      // Positions count from 1; ColumnId is stored one lower.
      for (int position = 1; columns.hasMoreElements(); position++)
        {
        defColumn column = (defColumn) columns.nextElement();
        // The column learns its position before its row is built from it.
        column.addColumnPosition(position);
        // A failed insert means the table already has a column of that name, which gives 15019.
        if (!populatesyscatColumn(tableName, tableId, column, position).insertRow())
          {
          throw new dbexcpException(15019, new Object[]{schemaName, tableName,
              column.getColumnName()});
          }
        // Catalog tables get no identity counter.
        if (column.isIdentity() && slot == 0)
          {
          initializeIdentity(firstPage);
          }
        }

      constraints = m_NewTable.getConstraintsDef();
      while (constraints.hasMoreElements())
        {
        defConstraint constraint = (defConstraint) constraints.nextElement();
        if (constraint.isIndexConstraint())
          {
          // The index type is the constraint type modulo FOREIGN_KEY, so a foreign key's index
          // gets 0, the plain type that findKeyIndex never takes as a key. Only the primary key
          // (type 2) of a catalog table reuses the slot's B-tree.
          cindexCommand.createIndex(table, constraint.getConstraintName().getStringValue(),
              constraint.getConstraintType() % ctableConstraint.FOREIGN_KEY,
              constraint.getConstraintColumnNames(), null,
              constraint.getIndexPageSize(),
              slot > 0 && constraint.getConstraintType() == 2 ? firstPage : 0);
          }
        }
      // This must come after the indexes exist, since foreign keys look up key indexes and a table
      // may reference its own keys.
      addSysConstraints(m_NewTable);
      }

  //--------------------------------------------------------------------------
  // The SYSCOLUMNS row of the column at the position of the table, not yet
  // inserted.
  //--------------------------------------------------------------------------

  public syscatColumns
  populatesyscatColumn(String tableName, int tableId, defColumn column, int position)
      {
      // The first column gets ColumnId 0 and position 1.
      return new syscatColumns(tableId, column.getColumnName(), position - 1, position,
          column.getColumnType(), column.getColumnLength(), column.getColumnScale(),
          (byte) (column.isColumnNullable() ? 1 : 0), column.getColumnDefault().getStringValue());
      }

  //--------------------------------------------------------------------------
  // Starts the table's identity values: the last value handed out is 0 and
  // each new one adds 1.
  //--------------------------------------------------------------------------

  public void
  initializeIdentity(int firstPage)
    throws dbexcpException
      {
      tableAccess access = new tableAccess(firstPage);
      // The counter starts with 0 as the last value handed out, so the first identity value is 1.
      access.setAutoIncrementValue(new dtNumber("0"), false);
      access.setAutoIncrementDelta(new dtNumber("1"));
      }

  //--------------------------------------------------------------------------
  // Writes the catalog rows of the table's constraints: SYSTABLECONSTRAINTS,
  // SYSKEYCONSTRAINTCOLUMNS (the constraint's columns in order), and for a
  // foreign key SYSREFERENTIALCONSTRAINTS (the index it references is the
  // referenced table's unique or primary key index on exactly the referenced
  // columns), for a check SYSCHECKCONSTRAINTS. The indexes of unique and
  // primary keys exist by then.
  //--------------------------------------------------------------------------

  public void
  addSysConstraints(defTable newTable)
    throws dbexcpException
      {
      defTableName name = newTable.getTableName();
      String schemaName = name.getSchemaName().getStringValue();
      String tableName = name.getTableName().getStringValue();
      // The table is read back from the catalog, so this runs only after execute has inserted the
      // SYSTABLES row.
      syscatTables table = syscatStatic.getTable(schemaName, tableName);
      int schemaId = table.getSchemaId();
      int tableId = table.getTableId();
      collxnIEnumerator constraints = newTable.getConstraintsDef();
      while (constraints.hasMoreElements())
        {
        // Every constraint of the table must be a ctableConstraint.
        ctableConstraint constraint = (ctableConstraint) constraints.nextElement();
        String constraintName = constraint.getConstraintName().getStringValue();
        if (syscatStatic.getTableConstraint(schemaId, tableId, constraintName) != null)
          {
          throw new dbexcpException(15008, new Object[]{schemaName, tableName, constraintName});
          }
        // A constraint's id comes from the same catalog id counter as tables and schemas.
        int constraintId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
        int []columnIds = getColumnIds(table, constraint.getConstraintColumnNames());
        new syscatTableConstraints(schemaId, tableId, constraintName, constraintId,
            constraint.getCatalogType(), (byte) 0, (byte) 0, (short) columnIds.length,
            dtDateTime.getCurrentTimestamp()).insertRow();
        for (int i = 0; i < columnIds.length; i++)
          {
          new syscatKeyConstraintColumns(schemaId, tableId, constraintId, columnIds[i],
              (short) (i + 1)).insertRow();
          }
        if (constraint.getConstraintType() == ctableConstraint.CHECK)
          {
          new syscatCheckConstraints(schemaId, tableId, constraintId,
              constraint.getCheckText()).insertRow();
          }
        if (constraint.getConstraintType() == ctableConstraint.FOREIGN_KEY)
          {
          defTableName reference = constraint.getReferencedTable();
          String refSchema = reference.getSchemaName().getStringValue();
          String refName = reference.getTableName().getStringValue();
          syscatTables parent = syscatStatic.getTable(refSchema, refName);
          if (parent == null)
            {
            throw new dbexcpException(15009, new Object[]{refSchema, refName});
            }
          collxnVector refColumns = constraint.getReferencedColumns();
          syscatIndexes key = findKeyIndex(parent,
              refColumns.isEmpty() ? null : getColumnIds(parent, refColumns.elements()));
          // Besides needing a key index, the key's column count must equal the foreign key's, for
          // example two referencing columns against a primary key of two.
          if (key == null || getIndexColumns(key).length != columnIds.length)
            {
            throw new dbexcpException(15015, new Object[]{refSchema, refName});
            }
          new syscatReferentialConstraints(schemaId, tableId, constraintId, 0,
              parent.getSchemaId(), parent.getTableId(), key.getIndexId(),
              (short) columnIds.length, constraint.getMatchOption(),
              constraint.getUpdateRule(), constraint.getDeleteRule()).insertRow();
          }
        }
      }

  //--------------------------------------------------------------------------
  // The ids of the table's columns of the names; 15004 for a name the table
  // has no column of.
  //--------------------------------------------------------------------------

  public static int []
  getColumnIds(syscatTables table, collxnIEnumerator names)
    throws dbexcpException
      {
      collxnVector ids = new collxnVector();
      while (names.hasMoreElements())
        {
        String name = (String) names.nextElement();
        // Columns are looked up by table id and exact name.
        syscatColumns column = syscatStatic.getColumn(table.getTableId(), name);
        if (column == null)
          {
          throw new dbexcpException(15004, new Object[]{name});
          }
        ids.addElement(column);
        }
      // The ids keep the order of the names, and no names give an empty array.
      int []result = new int[ids.size()];
      for (int i = 0; i < result.length; i++)
        {
        result[i] = ((syscatColumns) ids.elementAt(i)).getColumnId();
        }
      return result;
      }

  //--------------------------------------------------------------------------
  // The column ids of the index's key, in key order.
  //--------------------------------------------------------------------------

  public static int []
  getIndexColumns(syscatIndexes index)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(index.getColListBuf());
      // Each key entry is 5 bytes, read as an int column id and then a byte; for example, a
      // 15-byte list gives 3 ids.
      int []ids = new int[index.getColListBuf().getLength() / 5];
      for (int i = 0; i < ids.length; i++)
        {
        ids[i] = in.getInt();
        // The byte that follows each id is read past and not used.
        in.getByte();
        }
      return ids;
      }

  //--------------------------------------------------------------------------
  // The table's unique or primary key index on exactly the columns, or, with
  // columns null, its primary key index; null if there is none.
  //--------------------------------------------------------------------------

  public static syscatIndexes
  findKeyIndex(syscatTables table, int []columnIds)
    throws dbexcpException
      {
      syscatIndexes key = new syscatIndexes();
      key.putTableId(table.getTableId());
      collxnIEnumerator indexes = key.selectRowArray(1).elements();
      while (indexes.hasMoreElements())
        {
        syscatIndexes index = (syscatIndexes) indexes.nextElement();
        // The ternary binds last: with null columns only index type 2 qualifies; otherwise any
        // non-zero type qualifies if its columns are equal in order, so (1,2) does not match
        // (2,1).
        if (columnIds == null ? index.getIndexType() == 2 : index.getIndexType() != 0
            && java.util.Arrays.equals(columnIds, getIndexColumns(index)))
          {
          return index;
          }
        }
      return null;
      }
  }
