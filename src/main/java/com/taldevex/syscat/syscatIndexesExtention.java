package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndex;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexMap;
import com.taldevex.table.tableRow;

//------------------------------------------------------------------------------
// What the catalog does with an index beyond its SYSINDEXES row: creating
// and dropping it.
// Not a catalog of its own.
//------------------------------------------------------------------------------

public class
syscatIndexesExtention
  {
  private syscatIndexes m_Index;

  //--------------------------------------------------------------------------

  public
  syscatIndexesExtention(syscatIndexes index)
      {
      m_Index = index;
      }

  //--------------------------------------------------------------------------

  //--------------------------------------------------------------------------
  // Gives the index a new B-tree, inserts its SYSINDEXES row and puts in the
  // keys of the table's rows (a unique index refuses two rows alike).
  //--------------------------------------------------------------------------

  public void
  create()
    throws dbexcpException
      {
      m_Index.putFirstPage(btreeIndex.createIndex());
      m_Index.insertRow();
      collxnIEnumerator tables = syscatStatic.getTables(m_Index.getIndexSchemaId());
      syscatTables table;
      do
        {
        table = (syscatTables) tables.nextElement();
        }
      while (table.getTableId() != m_Index.getTableId());
      collxnVector index = new collxnVector();
      index.addElement(new defIndex(m_Index));
      tableIndexMap keys = new tableIndexMap(index.elements());
      collxnIEnumerator rows = new tableAccess(table.getFirstPage()).elements(new tableRow(), 0, null,
          false, null, false);
      try
        {
        while (rows.hasMoreElements())
          {
          keys.insertRow((tableRow) rows.nextElement(), null);
          }
        }
      finally
        {
        rows.releaseResources();
        }
      }

  //--------------------------------------------------------------------------
  // Deletes the index's SYSINDEXES row and its B-tree, whose pages are freed
  // when the transaction commits; the table's cached definition goes too.
  //--------------------------------------------------------------------------

  public void
  drop()
    throws dbexcpException
      {
      m_Index.deleteRow(syscatIndexes.KEYS);
      new btreeIndex(m_Index.getFirstPage()).dropIndex();
      defCache.removeFromDefTableCache(m_Index.getIndexSchemaId(), m_Index.getTableId());
      }
  }
