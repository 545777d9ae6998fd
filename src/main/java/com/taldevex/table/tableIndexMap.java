package com.taldevex.table;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defIndex;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.transxn.transxnBase;

import java.nio.ByteBuffer;

//------------------------------------------------------------------------------
// The indexes of a table, kept up as its rows change. The key of a row in an
// index: the values of the key columns in key order (a descending column's
// complemented, NULL too, see getKeyElement), then the row pointer (8 bytes:
// page id, row number), which makes the key unique and is the row's lock
// key. A primary key or unique index takes no two rows with the same column
// values; a row with a NULL among them clashes with none.
// A clustered index is a catalog's B-tree (a catalog table's rows): its
// entry of a row is the catalog row of the row's values (syscatStatic.
// getCatalogRow); under a boot pass a row replaces the one of its key (an
// upgrade writes back rows the catalog keeps).
//------------------------------------------------------------------------------

public class
tableIndexMap
  {
  /**
   * The defIndex elements are kept in the order enumerated, and every change visits the indexes in
   * that order.
   */
  private collxnVector m_Indexes = new collxnVector();

  //--------------------------------------------------------------------------
  // The indexes (defIndex) enumerated, e.g. defTable.indexes().
  //--------------------------------------------------------------------------

  public
  tableIndexMap(collxnIEnumerator indexes)
    throws dbexcpException
      {
      while (indexes.hasMoreElements())
        {
        m_Indexes.addElement(indexes.nextElement());
        }
      }

  //--------------------------------------------------------------------------
  // The key element of a value of a key column; of a descending one, the
  // complement, which sorts in the reverse order (bufferRange.compareTo).
  //--------------------------------------------------------------------------

  public static bufferRange
  getKeyElement(bufferRange value, boolean descending)
      {
      return descending ? value.makeCopyAndCompliment() : value;
      }

  //--------------------------------------------------------------------------

  public static bufferRange
  getRowPointerKey(int pageId, int rowNumber)
      {
      // The layout is big-endian: page id, then row number. For example, page 3 row 2 is 00 00 00
      // 03 00 00 00 02, which sorts before page 4 row 0 when ids are non-negative.
      return new bufferRange(ByteBuffer.allocate(8).putInt(pageId).putInt(rowNumber).array());
      }

  //--------------------------------------------------------------------------
  // The key of the row in the index; update: with the row's new values.
  //--------------------------------------------------------------------------

  private static btreeKey
  getKey(defIndex index, tableRow row, boolean update)
    throws dbexcpException
      {
      btreeKey key = new btreeKey();
      for (int i = 0; i < index.getNumberOfKeyColumns(); i++)
        {
        int columnId = index.getKeyColumnId(i);
        // update selects the row's new values (used by inserts), otherwise its current ones (used
        // by deletes).
        key.addBufferElement(getKeyElement(update ? row.getFieldUpdateValue(columnId) : row.getFieldValue(columnId),
                                           index.isDescIndexCol(i)));
        }
      // The row pointer goes last, so rows with equal column values still get distinct keys.
      key.addBufferElement(getRowPointerKey(row.getPageId(), row.getRowNumber()));
      return key;
      }

  //--------------------------------------------------------------------------
  // The catalog row of the row's values (new ones on update).
  //--------------------------------------------------------------------------

  private static syscatCatalog
  getCatalogRow(defIndex index, tableRow row, boolean update)
    throws dbexcpException
      {
      return syscatStatic.getCatalogRow(index.getCatalogDef().getFirstPage(),
          update ? row::getFieldUpdateValue : row::getFieldValue);
      }

  //--------------------------------------------------------------------------
  // Adds the row (with its new values) to the indexes; a second row of a
  // primary key or unique index is error 25035.
  //--------------------------------------------------------------------------

  public void
  insertRow(tableRow row, transxnBase txn)
    throws dbexcpException
      {
      for (int i = 0; i < m_Indexes.size(); i++)
        {
        defIndex index = (defIndex) m_Indexes.elementAt(i);
        if (index.isClustered())
          {
          syscatCatalog entry = getCatalogRow(index, row, true);
          if (dbgaMain.getBootPass() != 0)
            {
            // In a boot pass the catalog row replaces whatever row has its key, so no clash is
            // reported.
            entry.updateRow();
            }
          else if (!entry.insertRow())
            {
            throw new dbexcpException(25035, new Object[]{index.getCatalogDef().getIndexName()});
            }
          continue;
          }
        btreeIndex tree = new btreeIndex(index.getCatalogDef().getFirstPage());
        btreeKey key = getKey(index, row, true);
        // For an index type other than 0, the column values are checked against the tree before
        // the key goes in.
        if (index.getCatalogDef().getIndexType() != 0)
          {
          btreeKey columns = new btreeKey();
          boolean unique = true;
          // This takes every element but the last, which is the row pointer.
          for (int j = 0; j < key.size() - 1; j++)
            {
            columns.addBufferElement(key.getBufferElement(j));
            // A NULL in any key column turns the check off, because such a row clashes with none.
            unique = unique && !key.getBufferElement(j).isNull();
            }
          collxnIEnumerator keys = tree.elements(columns);
          // The first key at or after the column values clashes only when its column part compares
          // equal.
          boolean found = unique && keys.hasMoreElements() && columns.compareToAndIndex((btreeKey) keys.nextElement()) == 0;
          // The enumerator is released before the error is thrown.
          keys.releaseResources();
          if (found)
            {
            throw new dbexcpException(25035, new Object[]{index.getCatalogDef().getIndexName()});
            }
          }
        tree.insertKey(key);
        }
      }

  //--------------------------------------------------------------------------
  // Moves the row from its old keys to its new ones in the indexes whose key
  // columns it changes.
  //--------------------------------------------------------------------------

  public void
  updateRow(tableRow row, transxnBase txn)
    throws dbexcpException
      {
      collxnVector changed = new collxnVector();
      for (int i = 0; i < m_Indexes.size(); i++)
        {
        defIndex index = (defIndex) m_Indexes.elementAt(i);
        // A clustered index entry is always rewritten on update.
        if (index.isClustered())
          {
          changed.addElement(index);
          continue;
          }
        for (int j = 0; j < index.getNumberOfKeyColumns(); j++)
          {
          int columnId = index.getKeyColumnId(j);
          // The first key column whose old and new values differ is enough to include the index.
          if (row.getFieldValue(columnId).compareTo(row.getFieldUpdateValue(columnId)) != 0)
            {
            changed.addElement(index);
            break;
            }
          }
        }
      tableIndexMap map = new tableIndexMap(changed.elements());
      // The old keys are deleted before the new ones are inserted. The row pointer is the same in
      // both, so the two keys differ only in their column values.
      map.deleteRow(row);
      map.insertRow(row, txn);
      }

  //--------------------------------------------------------------------------
  // Takes the row (with its values) out of the indexes.
  //--------------------------------------------------------------------------

  public void
  deleteRow(tableRow row)
    throws dbexcpException
      {
      for (int i = 0; i < m_Indexes.size(); i++)
        {
        defIndex index = (defIndex) m_Indexes.elementAt(i);
        // A clustered index's key comes from the catalog row of the current values.
        new btreeIndex(index.getCatalogDef().getFirstPage()).deleteKey(index.isClustered()
            ? getCatalogRow(index, row, false).constructKey() : getKey(index, row, false));
        }
      }
  }
