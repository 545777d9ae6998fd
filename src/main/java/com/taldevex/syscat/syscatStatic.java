/*
 * Answers catalog questions by filling a row object of the catalog's class with its leading key
 * fields. It then asks for one row (selectRow with the full key count) or for every row matching a
 * prefix (selectRowArray with a smaller depth, where 0 reads all rows). Questions about fields
 * outside the key are answered by scanning such a result in memory. getCatalogRowValues and
 * getCatalogRow translate between row objects and column buffers: they find the slot from a B-tree
 * page id through the header page, and the column types from SYSCOLUMNS under a table id equal to
 * that slot. Every privilege check first consults isSecure, then searches grant rows through
 * isGranted or holdsRole, and reports through result.
 */
package com.taldevex.syscat;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.crypto.cryptoMD5;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.btree.btreeKey;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.IntFunction;

//------------------------------------------------------------------------------
// Lookups in the system catalogs and the privilege checks.
// - get<Object>(...) returns the row, or null if there is none; except
//   getSchema (15013), getRole (15012) and getDatabase (15014), which throw.
//   get<Object>Id(name) throws when there is none: getSchemaId 15013,
//   getRoleId 15012, getUserId 15011, getTableId 15009. Enumerations are
//   snapshots, so the caller may change the catalog while walking them.
// - Authorization ids: user 2 is the system administrator, role 5 PBDBA;
//   a DBA is either, holds PBDBA, or owns the database. The privileges of an id are its own,
//   its current role's and those granted to the user PUBLIC. A role or user
//   id -1 is none.
// - The checks pass everything while security is off; a missing privilege
//   raises 15001 (user name, privilege, object) when asked to throw.
//------------------------------------------------------------------------------

public class
syscatStatic
  {
  /**
   * The number of key fields of the catalog of each slot; 0 for the
   * catalogs no row class reads (slots 19, 20, 22 to 25).
   */
  private static final int []m_KeyCounts = {0,
      syscatSchemata.KEYS, syscatTables.KEYS, syscatColumns.KEYS, syscatIndexes.KEYS,
      syscatIndexKeys.KEYS, syscatDatabases.KEYS, syscatUsers.KEYS,
      syscatTablePrivileges.KEYS, syscatTableConstraints.KEYS,
      syscatKeyConstraintColumns.KEYS, syscatReferentialConstraints.KEYS,
      syscatCheckConstraints.KEYS, syscatColumnPrivileges.KEYS, syscatRoutines.KEYS,
      syscatRoutinePrivileges.KEYS, syscatParameters.KEYS, syscatTriggers.KEYS,
      syscatTriggerColumns.KEYS, 0, 0, syscatTriggerRoutineDepend.KEYS, 0, 0, 0, 0,
      syscatPageSizeMap.KEYS, syscatViews.KEYS, syscatViewTables.KEYS,
      syscatIntSpaceRel.KEYS, syscatRoles.KEYS, syscatRolePrivileges.KEYS};

  //--------------------------------------------------------------------------

  public static int
  getSystemTableNumKeyCols(int slot)
      {
      // Indexed by slot, so the slot must be 0 to 31; slot 0, the id counter, gives 0, as do the
      // slots that have no row class.
      return m_KeyCounts[slot];
      }

  //--------------------------------------------------------------------------
  // A new row of the catalog in the slot; null for a slot no catalog uses.
  //--------------------------------------------------------------------------

  private static syscatCatalog
  newCatalogRow(int slot)
      {
      // The cases cover exactly the slots whose key count is nonzero in m_KeyCounts; a slot added
      // to one must be added to the other.
      switch (slot)
        {
        case 1: return new syscatSchemata();
        case 2: return new syscatTables();
        case 3: return new syscatColumns();
        case 4: return new syscatIndexes();
        case 5: return new syscatIndexKeys();
        case 6: return new syscatDatabases();
        case 7: return new syscatUsers();
        case 8: return new syscatTablePrivileges();
        case 9: return new syscatTableConstraints();
        case 10: return new syscatKeyConstraintColumns();
        case 11: return new syscatReferentialConstraints();
        case 12: return new syscatCheckConstraints();
        case 13: return new syscatColumnPrivileges();
        case 14: return new syscatRoutines();
        case 15: return new syscatRoutinePrivileges();
        case 16: return new syscatParameters();
        case 17: return new syscatTriggers();
        case 18: return new syscatTriggerColumns();
        case 21: return new syscatTriggerRoutineDepend();
        case 26: return new syscatPageSizeMap();
        case 27: return new syscatViews();
        case 28: return new syscatViewTables();
        case 29: return new syscatIntSpaceRel();
        case 30: return new syscatRoles();
        case 31: return new syscatRolePrivileges();
        default: return null;
        }
      }

  //--------------------------------------------------------------------------
  // The column values of an entry of the catalog whose B-tree is
  // catalogPageId, as the catalog table's columns hold them: each value made
  // from its text by the column's type (a number, a boolean, or the
  // characters).
  //--------------------------------------------------------------------------

  public static bufferRange []
  getCatalogRowValues(int catalogPageId, btreeKey key)
    throws dbexcpException
      {
      // The slot gives both the row class to decode the key with and, used as a table id, the
      // SYSCOLUMNS rows that describe the catalog.
      int slot = getCatalogSlot(catalogPageId);
      syscatCatalog row = newCatalogRow(slot);
      // Key fields first, then the data carried with the key, so the row holds every column before
      // genValueVector turns it into text.
      row.extractKeyFlds(key);
      row.extractDataFromBuffer(key.getData());
      collxnVector texts = row.genValueVector();
      // Columns come in position order, so element i of texts and element i of columns both refer
      // to column i; each row class's genValueVector must list its values in that same order.
      collxnVector columns = getColumnsByPos(slot);
      bufferRange []values = new bufferRange[columns.size()];
      for (int i = 0; i < values.length; i++)
        {
        String text = (String) texts.elementAt(i);
        int type = ((syscatColumns) columns.elementAt(i)).getColumnType();
        // A null text, such as a string field that was never set, becomes the null buffer whatever
        // the column type is.
        if (text == null)
          {
          values[i] = bufferRange.getNullBufferRange();
          }
        else if (sqlFamilyType.getFamily(type) == 1)
          {
          // Columns of family 1 are built as a dtNumber from the decimal text; for example, the
          // text 17 of a table id becomes a number buffer rather than the two characters.
          values[i] = new dtNumber(text).getBufferRange();
          }
        else if (type == sqlDataTypeConstants.SQL_BOOLEAN)
          {
          // Only the exact text TRUE gives byte 1; FALSE and anything else give 0, reversing the
          // TRUE/FALSE spelling of genValueVector.
          values[i] = new bufferRange(new byte[]{(byte) (text.equals("TRUE") ? 1 : 0)});
          }
        else
          {
          // Every other type keeps its characters, for example a routine's external name.
          values[i] = new bufferRange(text);
          }
        }
      return values;
      }

  //--------------------------------------------------------------------------
  // The row of the catalog whose B-tree is catalogPageId that holds the
  // column values (by column id), as the catalog table's columns hold them (the inverse of
  // getCatalogRowValues): made by the row class's constructor of all its
  // fields in column order, a boolean as 1 or 0.
  //--------------------------------------------------------------------------

  public static syscatCatalog
  getCatalogRow(int catalogPageId, IntFunction<bufferRange> values)
    throws dbexcpException
      {
      // Uses the same slot and column lookup as getCatalogRowValues, so the two translations agree
      // on the column order.
      int slot = getCatalogSlot(catalogPageId);
      collxnVector columns = getColumnsByPos(slot);
      // The chosen constructor is the first public one whose parameter count equals the catalog's
      // column count; the no-argument constructor is passed over unless a catalog has no columns.
      for (Constructor<?> constructor : newCatalogRow(slot).getClass().getConstructors())
        {
        Class<?> []types = constructor.getParameterTypes();
        if (types.length != columns.size())
          {
          continue;
          }
        Object []args = new Object[types.length];
        for (int i = 0; i < types.length; i++)
          {
          // Each stored buffer is read through a value of its column's SQL type, so
          // convertToString gives its text in that type's form.
          dtInterface value = dtBase.generateDataForSQLDataType(
              ((syscatColumns) columns.elementAt(i)).getColumnType(), 0, 0);
          value.setBufferRange(values.apply(i));
          String text = value.convertToString();
          // A String parameter takes the text, a dtDateTime parameter takes the typed value
          // itself, and a bufferRange parameter takes the raw buffer again from values.
          if (types[i] == String.class || types[i] == dtDateTime.class || types[i] == bufferRange.class)
            {
            args[i] = types[i] == String.class ? text : types[i] == dtDateTime.class ? value : values.apply(i);
            continue;
            }
          // Numeric and boolean parameters go through an int: null text or false gives 0, true
          // gives 1, and anything else must parse as an int or Integer.parseInt throws
          // NumberFormatException. For example, a boolean column holding true becomes the byte 1
          // of a sort direction.
          int number = text == null || text.equals("false") ? 0
              : text.equals("true") ? 1 : Integer.parseInt(text);
          // The int is narrowed to the parameter's own type; any type other than int or short is
          // cast to byte.
          args[i] = types[i] == int.class ? (Object) number : types[i] == short.class ? (Object) (short) number
              : (Object) (byte) number;
          }
        try
          {
          // The first constructor whose count matches ends the search; if it fails, no other
          // constructor is tried.
          return (syscatCatalog) constructor.newInstance(args);
          }
        catch (ReflectiveOperationException e)
          {
          // the constructors only assign the fields
          throw new IllegalStateException(e);
          }
        }
      // every catalog row class has a constructor of all its fields
      throw new IllegalStateException();
      }

  //--------------------------------------------------------------------------

  private static int
  getCatalogSlot(int catalogPageId)
    throws dbexcpException
      {
      // Slot 0 holds the id counter, not a page id, so the walk starts at 1. For example, the
      // SYSROUTINES B-tree is matched at slot 14 after thirteen misses, each one reading the
      // header page under its latch.
      int slot = 1;
      while (syscatHeaderPageStatic.getSystemCatalogInternalPageId(slot) != catalogPageId)
        {
        slot++;
        }
      return slot;
      }

  //--------------------------------------------------------------------------

  private static syscatCatalog
  select(syscatCatalog row, int depth)
    throws dbexcpException
      {
      // selectRow fills the object it is called on, so on a hit the probe row itself is returned.
      return row.selectRow(depth) ? row : null;
      }

  //--------------------------------------------------------------------------

  public static syscatUsers
  getUser(String userName)
    throws dbexcpException
      {
      syscatUsers user = new syscatUsers();
      user.putUserName(userName);
      // The user name is the full key.
      return (syscatUsers) select(user, syscatUsers.KEYS);
      }

  //--------------------------------------------------------------------------

  public static int
  getUserId(String userName)
    throws dbexcpException
      {
      syscatUsers user = getUser(userName);
      if (user == null)
        {
        // 15011 carries the name that was asked for.
        throw new dbexcpException(15011, new Object[]{userName});
        }
      return user.getUserId();
      }

  //--------------------------------------------------------------------------
  // The user must exist and the password be his: its MD5 digest compared in
  // the form cuserCommand stores it (the digest bytes as a string, upper
  // case, kept one byte a character). Else 15011.
  //--------------------------------------------------------------------------

  public static void
  validateUserPassword(String userName, String password)
    throws dbexcpException
      {
      // The user is looked up before hashing, but a missing user is reported only afterwards, with
      // the same 15011 as a wrong password, so the error does not tell which of the two failed.
      syscatUsers user = getUser(userName);
      cryptoMD5 md5 = new cryptoMD5();
      // The password is upper-cased before hashing, so passwords that differ only in letter case
      // are accepted alike.
      byte []bytes = password.toUpperCase().getBytes();
      md5.update(bytes, 0, bytes.length);
      // The digest bytes become a String in the platform's default charset and are upper-cased;
      // the round trip through bufferRange and convertToString is part of the form that is
      // compared.
      String digest = new String(md5.digest()).toUpperCase();
      String stored = new bufferRange(digest).convertToString();
      if (user == null || !stored.equals(user.getPassword()))
        {
        throw new dbexcpException(15011, new Object[]{userName});
        }
      }

  //--------------------------------------------------------------------------

  public static syscatSchemata
  getSchema(String schemaName)
    throws dbexcpException
      {
      // findSchema gives null for a missing name; this method turns that into 15013 for callers
      // that need the schema.
      syscatSchemata schema = findSchema(schemaName);
      if (schema == null)
        {
        throw new dbexcpException(15013, new Object[]{schemaName});
        }
      return schema;
      }

  //--------------------------------------------------------------------------

  private static syscatSchemata
  findSchema(String schemaName)
    throws dbexcpException
      {
      syscatSchemata schema = new syscatSchemata();
      schema.putSchemaName(schemaName);
      // A full-key lookup on the name alone.
      return (syscatSchemata) select(schema, syscatSchemata.KEYS);
      }

  //--------------------------------------------------------------------------

  public static int
  getSchemaId(String schemaName)
    throws dbexcpException
      {
      // A missing name throws 15013 through getSchema.
      return getSchema(schemaName).getSchemaId();
      }

  //--------------------------------------------------------------------------

  public static String
  getSchemaName(int schemaId)
    throws dbexcpException
      {
      // The id is not part of the SYSSCHEMATA key, so every row is read (depth 0) and the first
      // row with the id wins; the result is null if none has it.
      collxnVector schemas = new syscatSchemata().selectRowArray(0);
      for (int i = 0; i < schemas.size(); i++)
        {
        syscatSchemata schema = (syscatSchemata) schemas.elementAt(i);
        if (schema.getSchemaId() == schemaId)
          {
          return schema.getSchemaName();
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------

  public static syscatDatabases
  getDatabase(String databaseName)
    throws dbexcpException
      {
      syscatDatabases database = new syscatDatabases();
      database.putDatabaseName(databaseName);
      // The database name is the full key; a miss throws 15014 rather than returning null.
      if (!database.selectRow(syscatDatabases.KEYS))
        {
        throw new dbexcpException(15014, new Object[]{databaseName});
        }
      return database;
      }

  //--------------------------------------------------------------------------
  // The table of the name in the schema; null if the schema or the table
  // does not exist.
  //--------------------------------------------------------------------------

  public static syscatTables
  getTable(String schemaName, String tableName)
    throws dbexcpException
      {
      // Calls findSchema rather than getSchema, so a missing schema gives null here instead of
      // 15013; getTableId then reports both cases as 15009.
      syscatSchemata schema = findSchema(schemaName);
      if (schema == null)
        {
        return null;
        }
      syscatTables table = new syscatTables();
      table.putSchemaId(schema.getSchemaId());
      table.putTableName(tableName);
      // The schema id and the table name make up the full key count of SYSTABLES.
      return (syscatTables) select(table, syscatTables.KEYS);
      }

  //--------------------------------------------------------------------------

  public static int
  getTableId(String schemaName, String tableName)
    throws dbexcpException
      {
      syscatTables table = getTable(schemaName, tableName);
      if (table == null)
        {
        // 15009 carries both the schema name and the table name.
        throw new dbexcpException(15009, new Object[]{schemaName, tableName});
        }
      return table.getTableId();
      }

  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getTables(int schemaId)
    throws dbexcpException
      {
      syscatTables table = new syscatTables();
      table.putSchemaId(schemaId);
      // Depth 1 matches on the schema id alone, giving every table of the schema.
      return table.selectRowArray(1).elements();
      }

  //--------------------------------------------------------------------------

  public static syscatColumns
  getColumn(int tableId, String columnName)
    throws dbexcpException
      {
      syscatColumns column = new syscatColumns();
      column.putTableId(tableId);
      column.putColumnName(columnName);
      // The table id and the column name make the full key.
      return (syscatColumns) select(column, syscatColumns.KEYS);
      }

  //--------------------------------------------------------------------------
  // The table's columns in position order.
  //--------------------------------------------------------------------------

  public static collxnVector
  getColumnsByPos(int tableId)
    throws dbexcpException
      {
      syscatColumns key = new syscatColumns();
      key.putTableId(tableId);
      // Depth 1 returns every column of the table in key order, not in position order.
      collxnVector rows = key.selectRowArray(1);
      ArrayList<syscatColumns> columns = new ArrayList<syscatColumns>();
      for (int i = 0; i < rows.size(); i++)
        {
        columns.add((syscatColumns) rows.elementAt(i));
        }
      // ArrayList.sort is stable, so columns with equal positions keep their key order; for
      // example, positions 3, 1, 2 come out as 1, 2, 3.
      columns.sort(Comparator.comparingInt(syscatColumns::getPosition));
      // Copied back into a collxnVector because that is the type callers receive.
      collxnVector sorted = new collxnVector(columns.size());
      for (syscatColumns column : columns)
        {
        sorted.addElement(column);
        }
      return sorted;
      }

  //--------------------------------------------------------------------------

  public static syscatIndexes
  getIndex(int tableId, String indexName)
    throws dbexcpException
      {
      syscatIndexes index = new syscatIndexes();
      index.putTableId(tableId);
      index.putIndexName(indexName);
      // The table id and the index name make the full key.
      return (syscatIndexes) select(index, syscatIndexes.KEYS);
      }

  //--------------------------------------------------------------------------

  public static syscatIndexes
  getIndex(int tableId, int indexId)
    throws dbexcpException
      {
      // The index id is not in the key, so all the table's indexes are scanned and the first with
      // the id is returned; the result is null if none has it.
      collxnVector indexes = getIndexes(tableId);
      for (int i = 0; i < indexes.size(); i++)
        {
        syscatIndexes index = (syscatIndexes) indexes.elementAt(i);
        if (index.getIndexId() == indexId)
          {
          return index;
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------

  private static collxnVector
  getIndexes(int tableId)
    throws dbexcpException
      {
      syscatIndexes index = new syscatIndexes();
      index.putTableId(tableId);
      // Depth 1: every index row of the table.
      return index.selectRowArray(1);
      }

  //--------------------------------------------------------------------------
  // The ids (Integer) of the table's indexes having the column among their
  // key columns (colListBuf: 5 bytes a column, int column id, byte order).
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getIndexIds(int tableId, int columnId)
    throws dbexcpException
      {
      collxnVector indexes = getIndexes(tableId);
      collxnVector ids = new collxnVector();
      for (int i = 0; i < indexes.size(); i++)
        {
        syscatIndexes index = (syscatIndexes) indexes.elementAt(i);
        bufferInputStream in = new bufferInputStream(index.getColListBuf());
        // Five bytes per key column, so a 10-byte list holds two columns; a trailing partial entry
        // is not read.
        for (int n = index.getColListBuf().getLength() / 5; n > 0; n--)
          {
          int id = in.getInt();
          // The sort-order byte is read only to move on to the next entry.
          in.getByte();
          if (id == columnId)
            {
            ids.addElement(Integer.valueOf(index.getIndexId()));
            // Stops at the first match, so each index id is added at most once even if the column
            // appears twice.
            break;
            }
          }
        }
      return ids.elements();
      }

  //--------------------------------------------------------------------------

  public static syscatTableConstraints
  getTableConstraint(int schemaId, int tableId, String constraintName)
    throws dbexcpException
      {
      syscatTableConstraints constraint = new syscatTableConstraints();
      constraint.putSchemaId(schemaId);
      constraint.putTableId(tableId);
      constraint.putConstraintName(constraintName);
      // Depth 3 is the full lookup on schema id, table id and constraint name.
      return (syscatTableConstraints) select(constraint, 3);
      }

  //--------------------------------------------------------------------------
  // The table's constraints (syscatTableConstraints) having the column among
  // their key columns.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getConstraintColumnDependencies(int schemaId, int tableId, int columnId)
    throws dbexcpException
      {
      syscatKeyConstraintColumns keyColumn = new syscatKeyConstraintColumns();
      keyColumn.putSchemaId(schemaId);
      keyColumn.putTableId(tableId);
      // Both reads use depth 2, giving all key columns and all constraints of the table; the
      // matching on constraint id and column id is done in memory.
      collxnVector keyColumns = keyColumn.selectRowArray(2);
      syscatTableConstraints constraint = new syscatTableConstraints();
      constraint.putSchemaId(schemaId);
      constraint.putTableId(tableId);
      collxnVector constraints = constraint.selectRowArray(2);
      collxnVector found = new collxnVector();
      for (int i = 0; i < constraints.size(); i++)
        {
        constraint = (syscatTableConstraints) constraints.elementAt(i);
        for (int k = 0; k < keyColumns.size(); k++)
          {
          keyColumn = (syscatKeyConstraintColumns) keyColumns.elementAt(k);
          if (keyColumn.getColumnId() == columnId
              && keyColumn.getConstraintId() == constraint.getConstraintId())
            {
            found.addElement(constraint);
            // One matching key column is enough to include the constraint, so each constraint
            // appears at most once.
            break;
            }
          }
        }
      return found.elements();
      }

  //--------------------------------------------------------------------------
  // The triggers (syscatTriggers) of the schema.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getTriggers(int schemaId)
    throws dbexcpException
      {
      return getTriggersOfSchema(schemaId).elements();
      }

  //--------------------------------------------------------------------------

  private static collxnVector
  getTriggersOfSchema(int schemaId)
    throws dbexcpException
      {
      syscatTriggers trigger = new syscatTriggers();
      trigger.putTriggerSchemaId(schemaId);
      // Depth 1: every trigger of the schema.
      return trigger.selectRowArray(1);
      }

  //--------------------------------------------------------------------------
  // Adds the trigger of the ids to the vector, if it exists.
  //--------------------------------------------------------------------------

  private static void
  addTrigger(collxnVector triggers, int schemaId, int triggerId)
    throws dbexcpException
      {
      // The trigger id is not among the fields used in the lookup, so the schema's triggers are
      // read and filtered; every trigger with the id is added, and none if it no longer exists.
      collxnVector inSchema = getTriggersOfSchema(schemaId);
      for (int i = 0; i < inSchema.size(); i++)
        {
        if (((syscatTriggers) inSchema.elementAt(i)).getTriggerId() == triggerId)
          {
          triggers.addElement(inSchema.elementAt(i));
          }
        }
      }

  //--------------------------------------------------------------------------
  // The triggers (syscatTriggers) calling the routine.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getTriggerRoutineDepends(int schemaId, int routineId)
    throws dbexcpException
      {
      // Depth 0 reads every dependency row; the routine's schema and id are matched in memory.
      collxnVector depends = new syscatTriggerRoutineDepend().selectRowArray(0);
      collxnVector triggers = new collxnVector();
      for (int i = 0; i < depends.size(); i++)
        {
        syscatTriggerRoutineDepend depend = (syscatTriggerRoutineDepend) depends.elementAt(i);
        if (depend.getRoutineSchemaId() == schemaId && depend.getRoutineId() == routineId)
          {
          // The trigger can belong to a different schema from the routine, so it is fetched using
          // its own schema id.
          addTrigger(triggers, depend.getTriggerSchemaId(), depend.getTriggerId());
          }
        }
      return triggers.elements();
      }

  //--------------------------------------------------------------------------
  // The triggers (syscatTriggers) naming the column of the table.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getTableColumnTriggerDepends(int schemaId, int tableId, int columnId)
    throws dbexcpException
      {
      // Every SYSTRIGGERCOLUMNS row is read and filtered on table schema, table and column.
      collxnVector columns = new syscatTriggerColumns().selectRowArray(0);
      collxnVector triggers = new collxnVector();
      for (int i = 0; i < columns.size(); i++)
        {
        syscatTriggerColumns column = (syscatTriggerColumns) columns.elementAt(i);
        if (column.getTableSchemaId() == schemaId && column.getTableId() == tableId
            && column.getColumnId() == columnId)
          {
          // As with routine dependencies, the trigger is fetched from its own schema.
          addTrigger(triggers, column.getTriggerSchemaId(), column.getTriggerId());
          }
        }
      return triggers.elements();
      }

  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getRoutines(int schemaId)
    throws dbexcpException
      {
      syscatRoutines routine = new syscatRoutines();
      routine.putSchemaId(schemaId);
      // Depth 1: all routines of the schema.
      return routine.selectRowArray(1).elements();
      }

  //--------------------------------------------------------------------------
  // The first routine of the name in the schema; null if there is none.
  //--------------------------------------------------------------------------

  public static syscatRoutines
  getRoutine(int schemaId, String routineName)
    throws dbexcpException
      {
      syscatRoutines routine = new syscatRoutines();
      routine.putSchemaId(schemaId);
      routine.putRoutineName(routineName);
      // Depth 2 uses the schema id and the name but not the routine id, the third key field, so
      // one of possibly several routines of that name is returned.
      return (syscatRoutines) select(routine, 2);
      }

  //--------------------------------------------------------------------------

  public static String
  getRoutineName(int schemaId, int routineId)
    throws dbexcpException
      {
      // The routine id is the third key field, below the name, so the schema's routines are
      // scanned for it; the result is null if none has it.
      collxnIEnumerator routines = getRoutines(schemaId);
      while (routines.hasMoreElements())
        {
        syscatRoutines routine = (syscatRoutines) routines.nextElement();
        if (routine.getRoutineId() == routineId)
          {
          return routine.getRoutineName();
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------
  // The routine's parameters (syscatParameters) in ordinal order.
  //--------------------------------------------------------------------------

  public static collxnIEnumerator
  getParametersAll(int schemaId, int routineId)
    throws dbexcpException
      {
      syscatParameters parameter = new syscatParameters();
      parameter.putSchemaId(schemaId);
      parameter.putRoutineId(routineId);
      // Depth 2 matches the schema id and the routine id.
      return parameter.selectRowArray(2).elements();
      }

  //--------------------------------------------------------------------------

  public static syscatRoles
  getRole(String roleName)
    throws dbexcpException
      {
      syscatRoles role = new syscatRoles();
      role.putRoleName(roleName);
      // The role name is the full key; a miss throws 15012.
      if (!role.selectRow(syscatRoles.KEYS))
        {
        throw new dbexcpException(15012, new Object[]{roleName});
        }
      return role;
      }

  //--------------------------------------------------------------------------

  public static int
  getRoleId(String roleName)
    throws dbexcpException
      {
      // A missing name throws 15012 through getRole.
      return getRole(roleName).getRoleId();
      }

  //--------------------------------------------------------------------------

  public static boolean
  isAuthIdRole(int authId)
    throws dbexcpException
      {
      // Users and roles both take their ids from incrementNextSystemCatalogId, so an id counts as
      // a role only if some SYSROLES row has it; every row is scanned.
      collxnVector roles = new syscatRoles().selectRowArray(0);
      for (int i = 0; i < roles.size(); i++)
        {
        if (((syscatRoles) roles.elementAt(i)).getRoleId() == authId)
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------

  public static boolean
  isAuthIdDBA(int authId)
    throws dbexcpException
      {
      // Only a direct grant of role 5 counts here, not one to PUBLIC or through another role, and
      // the admin option is not required.
      return authId == 2 || authId == 5 || holdsRole(authId, 5, false);
      }

  //--------------------------------------------------------------------------
  // Whether the role is granted to the grantee (with the admin option if
  // asked).
  //--------------------------------------------------------------------------

  private static boolean
  holdsRole(int granteeId, int roleId, boolean adminOption)
    throws dbexcpException
      {
      syscatRolePrivileges grant = new syscatRolePrivileges();
      grant.putGranteeId(granteeId);
      grant.putRoleId(roleId);
      // Depth 2 on the grantee id and the role id; any row found means the grant exists.
      collxnVector grants = grant.selectRowArray(2);
      for (int i = 0; i < grants.size(); i++)
        {
        // Without adminOption the first row decides; with it, a row must also have HasAdminOption
        // equal to 1.
        if (!adminOption || ((syscatRolePrivileges) grants.elementAt(i)).getHasAdminOption() == 1)
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------

  private static boolean
  isSecure()
      {
      // Read at every check, so a change to the property affects the next check.
      return dbgaProperties.getPropertiesSecurityEnabled();
      }

  //--------------------------------------------------------------------------

  private static int
  getPublicId()
    throws dbexcpException
      {
      syscatUsers user = getUser("PUBLIC");
      // Gives -1, the id of no one, when no PUBLIC user exists, so grants then match only the user
      // or the role.
      return user == null ? -1 : user.getUserId();
      }

  //--------------------------------------------------------------------------
  // The check's result; a refusal throws 15001 if asked to.
  //--------------------------------------------------------------------------

  private static boolean
  result(boolean granted, boolean throwError, String privilege, Object object)
    throws dbexcpException
      {
      // Throws only when the check failed and the caller asked for a refusal to be reported; the
      // message names the session's user, which can differ from the id that was checked.
      if (!granted && throwError)
        {
        session current = sessionManager.getSessionManager().getCurrentSession();
        throw new dbexcpException(15001, new Object[]{current.getUserName(), privilege, object});
        }
      return granted;
      }

  //--------------------------------------------------------------------------

  public static boolean
  checkForDBA(int userId, int roleId)
    throws dbexcpException
      {
      // Short-circuits, so with security off no catalog is read. Only the user id, not the role,
      // is compared with the database owner.
      return !isSecure() || isAuthIdDBA(userId) || isAuthIdDBA(roleId)
             || userId == sessionManager.getSessionManager().getCurrentSession().getDBOwnerId();
      }

  //--------------------------------------------------------------------------
  // Whether the user or the role owns the schema (15013 if it is missing).
  //--------------------------------------------------------------------------

  public static boolean
  checkIfSchemaOwner(String schemaName, int userId, int roleId, boolean throwError)
    throws dbexcpException
      {
      if (!isSecure())
        {
        return true;
        }
      // With security on, a missing schema throws 15013 even when throwError is false.
      int ownerId = getSchema(schemaName).getOwnerId();
      return result(ownerId == userId || ownerId == roleId, throwError, "OWNER", schemaName);
      }

  //--------------------------------------------------------------------------
  // The current session may create or drop an object of the schema: as a
  // DBA or the schema's owner; else 15001.
  //--------------------------------------------------------------------------

  public static void
  checkForCreateOrDropPriv(String schemaName, String objectName, boolean create)
    throws dbexcpException
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      // The ids checked are the current session's user and its current role.
      int userId = current.getUserId();
      int roleId = current.getCurrentRoleId();
      // The owner check is asked not to throw, so a refusal is reported once, as CREATE or DROP on
      // schema.object, for example S.T.
      result(checkForDBA(userId, roleId) || checkIfSchemaOwner(schemaName, userId, roleId, false),
             true, create ? "CREATE" : "DROP", schemaName + "." + objectName);
      }

  //--------------------------------------------------------------------------
  // Whether the user, the role or PUBLIC holds the role (with the admin
  // option if asked).
  //--------------------------------------------------------------------------

  public static boolean
  checkForRolePriv(int userId, int currentRoleId, int roleId, boolean adminOption,
                   boolean throwError)
    throws dbexcpException
      {
      // The user, the current role and PUBLIC are tried in that order; the 15001 names the
      // privilege ROLE and the role id.
      return !isSecure() || result(holdsRole(userId, roleId, adminOption)
          || holdsRole(currentRoleId, roleId, adminOption)
          || holdsRole(getPublicId(), roleId, adminOption), throwError, "ROLE", Integer.valueOf(roleId));
      }

  //--------------------------------------------------------------------------

  public static boolean
  checkForTablePriv(int schemaId, int tableId, String privilegeType, int userId, int roleId,
                    boolean grantable, boolean throwError)
    throws dbexcpException
      {
      if (!isSecure())
        {
        return true;
        }
      // Filled with the object's key fields and the privilege type, this row is the prefix that
      // isGranted reads grants under.
      syscatTablePrivileges grant = new syscatTablePrivileges();
      grant.putSchemaId(schemaId);
      grant.putTableId(tableId);
      grant.putPrivilegeType(privilegeType);
      // Depth 3 covers the schema id, the table id and the privilege type; the object in a refusal
      // reads as ids, for example 3.17.
      return result(isGranted(grant, 3, userId, roleId, grantable), throwError, privilegeType,
                    schemaId + "." + tableId);
      }

  //--------------------------------------------------------------------------

  public static boolean
  checkForColumnPriv(int schemaId, int tableId, int columnId, String privilegeType, int userId,
                     int roleId, boolean grantable, boolean throwError)
    throws dbexcpException
      {
      if (!isSecure())
        {
        return true;
        }
      syscatColumnPrivileges grant = new syscatColumnPrivileges();
      grant.putSchemaId(schemaId);
      grant.putTableId(tableId);
      grant.putColumnId(columnId);
      grant.putPrivilegeType(privilegeType);
      // Depth 4 adds the column id; a refusal reads, for example, 3.17.2.
      return result(isGranted(grant, 4, userId, roleId, grantable), throwError, privilegeType,
                    schemaId + "." + tableId + "." + columnId);
      }

  //--------------------------------------------------------------------------

  public static boolean
  checkForRoutinePriv(int schemaId, int routineId, String privilegeType, int userId, int roleId,
                      boolean grantable, boolean throwError)
    throws dbexcpException
      {
      if (!isSecure())
        {
        return true;
        }
      syscatRoutinePrivileges grant = new syscatRoutinePrivileges();
      grant.putSchemaId(schemaId);
      grant.putRoutineId(routineId);
      grant.putPrivilegeType(privilegeType);
      // Depth 3 covers the schema id, the routine id and the privilege type.
      return result(isGranted(grant, 3, userId, roleId, grantable), throwError, privilegeType,
                    schemaId + "." + routineId);
      }

  //--------------------------------------------------------------------------
  // Whether a grant row of the object holds the privilege for the user, the
  // role or PUBLIC. The table, column and routine privilege catalogs share a
  // layout: the object's depth key fields (privilege type last), the grantee
  // id, the grantor id; the data is the one byte IsGrantable.
  //--------------------------------------------------------------------------

  private static boolean
  isGranted(syscatCatalog object, int depth, int userId, int roleId, boolean grantable)
    throws dbexcpException
      {
      // Looked up once before the loop rather than once for each grant row.
      int publicId = getPublicId();
      collxnVector grants = object.selectRowArray(depth);
      for (int i = 0; i < grants.size(); i++)
        {
        syscatCatalog grant = (syscatCatalog) grants.elementAt(i);
        // Key elements 0 to depth−1 are the object's fields, so element depth is the grantee; for
        // a table grant, with depth 3, that is element 3.
        int granteeId = grant.constructKey().getIntElement(depth);
        // IsGrantable is the first byte of the data, read at the buffer's offset.
        bufferRange isGrantable = grant.constructData();
        // Any of the three grantees suffices; when grantable is asked for, the row must also have
        // IsGrantable equal to 1.
        if ((granteeId == userId || granteeId == roleId || granteeId == publicId)
            && (!grantable || isGrantable.getBytes()[isGrantable.getOffset()] == 1))
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------
  // The values as one line of comma-separated values; a value holding a
  // comma, a quote or a line break is quoted, its quotes doubled; null is
  // empty.
  //--------------------------------------------------------------------------

  public static String
  genCSVString(collxnVector values)
    throws dbexcpException
      {
      StringBuffer line = new StringBuffer();
      for (int i = 0; i < values.size(); i++)
        {
        // A null element becomes empty text; any other element uses its toString.
        String value = values.elementAt(i) == null ? "" : values.elementAt(i).toString();
        if (i > 0)
          {
          line.append(',');
          }
        // (?s) lets . match line breaks, so a value with a break anywhere in it is matched as a
        // whole.
        if (value.matches("(?s).*[,\"\r\n].*"))
          {
          // For example, the value a"b,c is written as "a""b,c".
          value = '"' + value.replace("\"", "\"\"") + '"';
          }
        line.append(value);
        }
      return line.toString();
      }
  }
