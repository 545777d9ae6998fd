package com.taldevex.def;

import com.taldevex.collxn.collxnHashtable;

//------------------------------------------------------------------------------
// The table definitions read from the catalog, shared by all sessions, by
// schema id and table id. A statement that changes a table's SYSCOLUMNS or
// SYSINDEXES rows removes its definition; defTable reads a definition anew
// when its SYSTABLES row no longer matches. A rollback, which may undo such
// changes, removes them all.
//------------------------------------------------------------------------------

public class
defCache
  {
  /**
   * Static, so one map serves every session. Entries stay until they are removed or the map is
   * cleared.
   */
  private static collxnHashtable m_Tables = new collxnHashtable();

  //--------------------------------------------------------------------------

  static defTable
  getTable(int schemaId, int tableId)
      {
      // Keys are "schemaId.tableId" strings. For example, schema 3 and table 17 give "3.17". The
      // dot keeps schema 1, table 23 apart from schema 12, table 3.
      return (defTable) m_Tables.get(schemaId + "." + tableId);
      }

  //--------------------------------------------------------------------------

  static void
  putTable(defTable table)
      {
      m_Tables.put(table.getSchemaId() + "." + table.getTableId(), table);
      }

  //--------------------------------------------------------------------------

  public static void
  removeFromDefTableCache(int schemaId, int tableId)
      {
      m_Tables.remove(schemaId + "." + tableId);
      }

  //--------------------------------------------------------------------------

  public static void
  clear()
      {
      m_Tables.clear();
      }
  }
