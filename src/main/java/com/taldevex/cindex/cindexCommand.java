package com.taldevex.cindex;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.ctable.ctableCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndex;
import com.taldevex.def.defIndexName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatIndexKeys;
import com.taldevex.syscat.syscatIndexes;
import com.taldevex.syscat.syscatIndexesExtention;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.table.tableAccess;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// CREATE INDEX. IndexType is 0 for an index, 1 for a unique one, 2 for the
// primary key index (one a table). The index is a SYSINDEXES row (IndexId a
// new catalog id, IndexPageSize the PAGESIZE given, else the largest page
// size, the key columns in ColListBuf) whose storage syscatIndexesExtention
// creates and fills from the table's rows, and a SYSINDEXKEYS row a key
// column (SortDirection 1 for DESC, OrdinalPosition from 1).
//------------------------------------------------------------------------------

public class
cindexCommand
extends commandDDL
  {
  private defIndexName m_IndexName;
  private int m_IndexType;
  private collxnVector m_Columns;
  private collxnVector m_Descending;
  private int m_PageSize;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CINDEX;
      }

  //--------------------------------------------------------------------------

  public defIndexName
  getIndexName()
      {
      return m_IndexName;
      }

  //--------------------------------------------------------------------------
  // The index of the name on the table, its type, the names of its columns
  // with a Boolean each (true: descending) and its page size (0: default).
  //--------------------------------------------------------------------------

  public void
  setIndex(defIndexName name, int indexType, collxnVector columns, collxnVector descending,
      int pageSize)
      {
      m_IndexName = name;
      m_IndexType = indexType;
      m_Columns = columns;
      m_Descending = descending;
      m_PageSize = pageSize;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // The index's schema and object names name the table it goes on.
      String schemaName = m_IndexName.getSchemaName().getStringValue();
      String tableName = m_IndexName.getObjectName().getStringValue();
      syscatTables table = syscatStatic.getTable(schemaName, tableName);
      // The table must exist; the error names the schema and the table.
      if (table == null)
        {
        throw new dbexcpException(15009, new Object[]{schemaName, tableName});
        }
      if (table.getTableType() == 3)
        {
        throw new dbexcpException(15066);
        }
      // firstPage 0: the index storage is built and filled from the table's rows.
      createIndex(table, m_IndexName.getIndexName().getStringValue(), m_IndexType,
          m_Columns.elements(), m_Descending, m_PageSize, 0);
      }

  //--------------------------------------------------------------------------
  // Creates the index of the table. With firstPage not 0 the index is the
  // catalog B-tree of that id, clustered, and only its rows are written.
  //--------------------------------------------------------------------------

  public static void
  createIndex(syscatTables table, String indexName, int indexType, collxnIEnumerator columns,
      collxnVector descending, int pageSize, int firstPage)
    throws dbexcpException
      {
      int tableId = table.getTableId();
      // Index names are unique per table. This check runs before any catalog write, so a duplicate
      // writes nothing.
      if (syscatStatic.getIndex(tableId, indexName) != null)
        {
        throw new dbexcpException(15008, new Object[]{
            syscatStatic.getSchemaName(table.getSchemaId()), table.getTableName(), indexName});
        }
      // A table has at most one primary key index.
      if (indexType == 2 && ctableCommand.findKeyIndex(table, null) != null)
        {
        throw new dbexcpException(15017, new Object[]{
            syscatStatic.getSchemaName(table.getSchemaId()), table.getTableName()});
        }
      int []columnIds = ctableCommand.getColumnIds(table, columns);
      boolean []desc = new boolean[columnIds.length];
      // With no descending list every column is ascending. Otherwise the list holds one Boolean
      // per column, in column order.
      for (int i = 0; i < desc.length; i++)
        {
        desc[i] = descending != null && ((Boolean) descending.elementAt(i)).booleanValue();
        }
      // Only a catalog B-tree is clustered (1). A page size of 0 or less takes the largest page
      // size.
      syscatIndexes index = new syscatIndexes(tableId, indexName,
          syscatHeaderPageStatic.incrementNextSystemCatalogId(), table.getSchemaId(), firstPage,
          indexType, firstPage != 0 ? 1 : 0,
          pageSize > 0 ? pageSize : fileIdMapManager.getFileIdMapManager().getMaxPageSize(),
          defIndex.constructColumnList(columnIds, desc), dtDateTime.getCurrentTimestamp());
      // A catalog B-tree already has its storage at firstPage, so only its SYSINDEXES row is
      // written.
      if (firstPage != 0)
        {
        index.insertRow();
        }
      else
        {
        // The table is locked while its rows fill the new index. The lock is released even when
        // create throws.
        tableAccess access = new tableAccess(table.getFirstPage());
        access.getTableLock((byte) 5, transxnManager.getTxnManager().getCurrentTransaction());
        try
          {
          new syscatIndexesExtention(index).create(access);
          }
        finally
          {
          access.releaseTableLock();
          }
        }
      // Key rows are written after the index row so they carry its id. The ordinal follows the
      // order the columns were given.
      for (int i = 0; i < columnIds.length; i++)
        {
        syscatIndexKeys key = new syscatIndexKeys();
        key.putTableId(tableId);
        key.putIndexId(index.getIndexId());
        key.putColumnId(columnIds[i]);
        key.putSortDirection((byte) (desc[i] ? 1 : 0));
        key.putOrdinalPosition(i + 1);
        key.insertRow();
        }
      // The table's cached definition is dropped so the next lookup sees the new index.
      defCache.removeFromDefTableCache(table.getSchemaId(), tableId);
      }
  }
