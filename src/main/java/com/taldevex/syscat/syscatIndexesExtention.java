package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defCache;
import com.taldevex.def.defIndex;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexMap;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// What the catalog does with an index beyond its SYSINDEXES row: its B-tree
// made and filled, or dropped. Not a catalog of its own.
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
  // Gives the index a new B-tree, inserts its SYSINDEXES row and puts in the
  // keys of the table's rows (a unique index refuses two rows alike).
  //--------------------------------------------------------------------------

  public void
  create(tableAccess access)
    throws dbexcpException
      {
      // The B-tree is made first so the SYSINDEXES row records its first page when inserted.
      m_Index.putFirstPage(btreeIndex.createIndex());
      m_Index.insertRow();
      collxnVector indexes = new collxnVector();
      indexes.addElement(new defIndex(m_Index));
      tableIndexMap keys = new tableIndexMap(indexes.elements());
      tableRow row = new tableRow();
      // The loop never calls nextElement. It reads row, the object handed to the enumerator here.
      collxnIEnumerator rows = access.elements(row, 0, null, false, null, false);
      try
        {
        while (rows.hasMoreElements())
          {
          // Each key goes in under the current transaction. A duplicate in a unique index throws
          // out of the loop.
          keys.insertRow(row, transxnManager.getTxnManager().getCurrentTransaction());
          }
        }
      finally
        {
        // The scan is released even when an insert throws.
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
      // The row goes first, while m_Index still holds the first page needed to drop the B-tree.
      m_Index.deleteRow(syscatIndexes.KEYS);
      new btreeIndex(m_Index.getFirstPage()).dropIndex();
      // The cached table definition is removed last, so a later lookup reloads it without this
      // index.
      defCache.removeFromDefTableCache(m_Index.getIndexSchemaId(), m_Index.getTableId());
      }
  }
