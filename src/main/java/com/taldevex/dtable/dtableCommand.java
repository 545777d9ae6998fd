/*
 * execute takes the table lock and removes what depends on the table before the things they refer
 * to, then frees the storage and releases the lock. dropConstraint and dropReferences call each
 * other, but only for a unique or primary key; the foreign key then dropped on the referencing
 * table does not call dropReferences, so the chain stops there. dropTableRows, findTable and
 * dropTrigger are static and use no state of the command. dropIndex, dropColumns and dropTableRows
 * evict the table's definition from defCache after changing its catalog rows.
 */
package com.taldevex.dtable;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defCache;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dindex.dindexCommand;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatCheckConstraints;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatKeyConstraintColumns;
import com.taldevex.syscat.syscatReferentialConstraints;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTableConstraints;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.table.tableAccess;

//------------------------------------------------------------------------------
// DROP TABLE: drops what depends on the table (the views that use it, its
// triggers, the foreign keys of other tables that reference it), then its
// constraints, indexes, columns, privileges, its SYSTABLES row and its
// storage. A catalog table (TableOrgType 2) keeps its header slot's B-tree.
// Under a boot pass a table that is missing is no error (an upgrade drops
// the catalog tables of older versions).
//------------------------------------------------------------------------------

public class
dtableCommand
extends commandDDL
  {
  /**
   * The schema-qualified name of the table to drop; execute reads both parts of it, so it must be
   * set first.
   */
  private defSchemaObjectName m_TableName;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DTABLE;
      }

  //--------------------------------------------------------------------------

  public defSchemaObjectName
  getTableName()
      {
      return m_TableName;
      }

  //--------------------------------------------------------------------------

  public void
  setTableName(defSchemaObjectName tableName)
      {
      m_TableName = tableName;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String schemaName = m_TableName.getSchemaName().getStringValue();
      String tableName = m_TableName.getObjectName().getStringValue();
      // Looked up by name; null when no such table exists.
      syscatTables table = syscatStatic.getTable(schemaName, tableName);
      // Only under a boot pass is a missing table skipped without error, and that happens before
      // any lock is taken.
      if (table == null && dbgaMain.getBootPass() != 0)
        {
        return;
        }
      // A row of table type 3 is refused with the same error as a missing table, naming both
      // schema and table.
      if (table == null || table.getTableType() == 3)
        {
        throw new dbexcpException(15009, new Object[]{schemaName, tableName});
        }
      int schemaId = table.getSchemaId();
      int tableId = table.getTableId();
      tableAccess access = new tableAccess(table.getFirstPage());
      // The lock is taken before any catalog row changes and is held until the storage is dropped.
      access.getTableLock((byte) 5, getCurrentTransaction());
      // Dependent views are dropped before anything else of the table changes.
      dviewCommand.dropDependentViews(schemaId, tableId, -1, true);
      // Every trigger in the catalog is read and filtered here by the table's schema and table
      // ids.
      collxnIEnumerator triggers = new syscatTriggers().selectRowArray(0).elements();
      while (triggers.hasMoreElements())
        {
        syscatTriggers trigger = (syscatTriggers) triggers.nextElement();
        if (trigger.getTableSchemaId() == schemaId && trigger.getTableId() == tableId)
          {
          // dropTrigger runs a full DROP TRIGGER command, so each trigger is removed the way that
          // command removes it.
          dropTrigger(trigger);
          }
        }
      // With index -1 and dropBehavior true, every foreign key that references this table is
      // dropped, including one on this table itself, and 15002 is never raised; the table name is
      // used only by that error.
      dropReferences(table, -1, true, tableName);
      syscatTableConstraints constraintKey = new syscatTableConstraints();
      constraintKey.putSchemaId(schemaId);
      constraintKey.putTableId(tableId);
      // Dropping a unique or primary key here also drops the index named after it, so those
      // indexes are gone before the index scan below.
      collxnIEnumerator constraints = constraintKey.selectRowArray(2).elements();
      while (constraints.hasMoreElements())
        {
        dropConstraint(table, (syscatTableConstraints) constraints.nextElement(), true);
        }
      syscatIndexes indexKey = new syscatIndexes();
      indexKey.putTableId(tableId);
      collxnIEnumerator indexes = indexKey.selectRowArray(1).elements();
      while (indexes.hasMoreElements())
        {
        dropIndex(table, (syscatIndexes) indexes.nextElement());
        }
      // Columns, privileges and the SYSTABLES row go only after every constraint and index that
      // names them.
      dropTableRows(table);
      // A catalog table (TableOrgType 2) keeps its storage; for any other table the storage itself
      // is freed.
      if (table.getTableOrgType() != 2)
        {
        access.dropTable();
        }
      // Released last, after the storage is gone.
      access.releaseTableLock();
      }

  //--------------------------------------------------------------------------
  // Drops the table's constraint of the name, id and catalog type ("U",
  // "P", "F" or "C"). A unique, primary or foreign key takes its index along; the
  // foreign keys referencing that index are dropped with dropBehavior true,
  // else raise 15002.
  //--------------------------------------------------------------------------

  public void
  dropConstraints(syscatTables table, String name, int constraintId, String type,
      boolean dropBehavior)
    throws dbexcpException
      {
      // The constraint row is rebuilt from its key values alone; its other fields stay zero or
      // null because dropConstraint reads only the name, id and type.
      dropConstraint(table, new syscatTableConstraints(table.getSchemaId(), table.getTableId(),
          name, constraintId, type, (byte) 0, (byte) 0, (short) 0, null), dropBehavior);
      }

  //--------------------------------------------------------------------------
  // Drops the column's SYSCOLUMNS row and its privileges; what depends on
  // the column is gone by then.
  //--------------------------------------------------------------------------

  public void
  dropColumns(syscatTables table, String columnName)
    throws dbexcpException
      {
      // The column's id keys the privilege rows deleted below.
      syscatColumns column = syscatStatic.getColumn(table.getTableId(), columnName);
      syscatColumnPrivileges privileges = new syscatColumnPrivileges();
      privileges.putSchemaId(table.getSchemaId());
      privileges.putTableId(table.getTableId());
      privileges.putColumnId(column.getColumnId());
      // Privileges on the column go before its SYSCOLUMNS row.
      privileges.deleteSuperRows(3);
      column.deleteRow(syscatColumns.KEYS);
      // Evicting the cached definition makes the next lookup rebuild the table without the column.
      defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());
      }

  //--------------------------------------------------------------------------
  // Drops the catalog rows every table and view has: its columns, its table
  // and column privileges and its SYSTABLES row.
  //--------------------------------------------------------------------------

  public static void
  dropTableRows(syscatTables table)
    throws dbexcpException
      {
      // Each catalog row object is keyed with the table's ids before deleteSuperRows removes the
      // matching rows.
      syscatColumns columns = new syscatColumns();
      columns.putTableId(table.getTableId());
      columns.deleteSuperRows(1);
      syscatColumnPrivileges columnPrivileges = new syscatColumnPrivileges();
      columnPrivileges.putSchemaId(table.getSchemaId());
      columnPrivileges.putTableId(table.getTableId());
      columnPrivileges.deleteSuperRows(2);
      syscatTablePrivileges tablePrivileges = new syscatTablePrivileges();
      tablePrivileges.putSchemaId(table.getSchemaId());
      tablePrivileges.putTableId(table.getTableId());
      tablePrivileges.deleteSuperRows(2);
      // The SYSTABLES row goes after the columns and privileges, and the cache entry is evicted
      // afterwards so no later lookup finds the dropped table.
      table.deleteRow(syscatTables.KEYS);
      defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());
      }

  //--------------------------------------------------------------------------
  // The SYSTABLES row of the ids; null if there is none.
  //--------------------------------------------------------------------------

  public static syscatTables
  findTable(int schemaId, int tableId)
    throws dbexcpException
      {
      // Scans only the tables of the given schema and returns the first one with the table id.
      collxnIEnumerator tables = syscatStatic.getTables(schemaId);
      while (tables.hasMoreElements())
        {
        syscatTables table = (syscatTables) tables.nextElement();
        if (table.getTableId() == tableId)
          {
          return table;
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------

  public static void
  dropTrigger(syscatTriggers trigger)
    throws dbexcpException
      {
      defSchemaObjectName name = new defSchemaObjectName();
      // The name uses the trigger's own schema, which need not be the table's schema.
      name.setSchemaName(new parseToken(syscatStatic.getSchemaName(trigger.getTriggerSchemaId())));
      name.setObjectName(new parseToken(trigger.getTriggerName()));
      dtriggerCommand command = new dtriggerCommand();
      command.setTriggerName(name);
      // Running the command directly removes the trigger exactly as DROP TRIGGER would.
      command.execute();
      }

  //--------------------------------------------------------------------------

  private void
  dropConstraint(syscatTables table, syscatTableConstraints constraint, boolean dropBehavior)
    throws dbexcpException
      {
      String type = constraint.getType();
      // a unique, primary or foreign key's index has the constraint's name
      syscatIndexes index = syscatStatic.getIndex(table.getTableId(), constraint.getConstraintName());
      // References to a unique or primary key are handled before its index goes, and 15002 is
      // raised there when dropBehavior is false and some foreign key uses that index. A foreign
      // key's own index is not checked for references, so dropping one never recurses further.
      if (index != null && (type.equals("U") || type.equals("P")))
        {
        dropReferences(table, index.getIndexId(), dropBehavior,
            constraint.getConstraintName());
        }
      if (index != null)
        {
        // The index is dropped for any constraint type whose name matches an index of the table.
        dropIndex(table, index);
        }
      if (type.equals("F"))
        {
        // A foreign key's referential-constraint row is keyed by the referencing table's ids and
        // the constraint id.
        syscatReferentialConstraints reference = new syscatReferentialConstraints();
        reference.putConstraintSchemaId(table.getSchemaId());
        reference.putConstraintTableId(table.getTableId());
        reference.putConstraintId(constraint.getConstraintId());
        reference.deleteRow(syscatReferentialConstraints.KEYS);
        }
      if (type.equals("C"))
        {
        // A check constraint's own catalog row is keyed the same way.
        syscatCheckConstraints check = new syscatCheckConstraints();
        check.putSchemaId(table.getSchemaId());
        check.putTableId(table.getTableId());
        check.putConstraintId(constraint.getConstraintId());
        check.deleteRow(syscatCheckConstraints.KEYS);
        }
      // Key columns are deleted for every type, then the constraint row itself.
      syscatKeyConstraintColumns columns = new syscatKeyConstraintColumns();
      columns.putSchemaId(table.getSchemaId());
      columns.putTableId(table.getTableId());
      columns.putConstraintId(constraint.getConstraintId());
      columns.deleteSuperRows(3);
      constraint.deleteRow(syscatTableConstraints.KEYS);
      }

  //--------------------------------------------------------------------------
  // Drops the foreign keys that reference the table's index of the id, or
  // any of its indexes with -1; with dropBehavior false there must be none
  // (15002, naming what is dropped).
  //--------------------------------------------------------------------------

  private void
  dropReferences(syscatTables table, int indexId, boolean dropBehavior, String name)
    throws dbexcpException
      {
      // Every referential constraint in the catalog is read and filtered here.
      collxnIEnumerator references = new syscatReferentialConstraints().selectRowArray(0).
          elements();
      while (references.hasMoreElements())
        {
        syscatReferentialConstraints reference =
            (syscatReferentialConstraints) references.nextElement();
        // Skips foreign keys that reference another table or, when an index id is given, another
        // index of this table: indexId 4 keeps only the keys built on index 4, while -1 keeps them
        // all.
        if (reference.getReferenceSchemaId() != table.getSchemaId()
            || reference.getReferenceTableId() != table.getTableId()
            || indexId != -1 && reference.getReferenceIndexId() != indexId)
          {
          continue;
          }
        if (!dropBehavior)
          {
          // Raised at the first matching foreign key, before any is dropped, with the name passed
          // in: the constraint's name or the table's.
          throw new dbexcpException(15002, new Object[]{name});
          }
        // The referencing table is found by the ids stored in the reference; it is this same table
        // when the key refers to itself.
        syscatTables child = findTable(reference.getConstraintSchemaId(),
            reference.getConstraintTableId());
        syscatTableConstraints key = new syscatTableConstraints();
        key.putSchemaId(child.getSchemaId());
        key.putTableId(child.getTableId());
        // The referencing table's constraints are scanned for the one whose id matches, and that
        // foreign key is dropped with its index and catalog rows.
        collxnIEnumerator constraints = key.selectRowArray(2).elements();
        while (constraints.hasMoreElements())
          {
          syscatTableConstraints constraint = (syscatTableConstraints) constraints.nextElement();
          if (constraint.getConstraintId() == reference.getConstraintId())
            {
            dropConstraint(child, constraint, true);
            }
          }
        }
      }

  //--------------------------------------------------------------------------
  // The clustered index of a catalog table is the catalog's B-tree, which
  // stays: only its rows go.
  //--------------------------------------------------------------------------

  private static void
  dropIndex(syscatTables table, syscatIndexes index)
    throws dbexcpException
      {
      // Only a clustered index (IndexOrgType 1) of a catalog table takes this path: its catalog
      // rows go, but its B-tree stays.
      if (table.getTableOrgType() == 2 && index.getIndexOrgType() == 1)
        {
        index.deleteRow(syscatIndexes.KEYS);
        syscatIndexKeys keys = new syscatIndexKeys();
        keys.putTableId(table.getTableId());
        keys.putIndexId(index.getIndexId());
        keys.deleteSuperRows(2);
        }
      else
        {
        // Every other index is dropped through dindexCommand.dropIndex with the table and index
        // ids.
        dindexCommand.dropIndex(table.getTableId(), index.getIndexId());
        }
      // Evicted on both paths so the cached definition no longer lists the index.
      defCache.removeFromDefTableCache(table.getSchemaId(), table.getTableId());
      }
  }
