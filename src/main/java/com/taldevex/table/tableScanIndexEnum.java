package com.taldevex.table;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.syscat.syscatStatic;

import java.nio.ByteBuffer;

//------------------------------------------------------------------------------
// The rows of a table in the order of an index (see tableIndexMap), from the
// first key not below key; with equalTo only those whose key starts with
// key. Each row is locked through its key, then read into the given row
// (indexOnly, or no control page: only the key columns, from the key),
// which nextElement returns. Without a control page the index is a catalog's
// B-tree, whose entries are the rows of the catalog table.
//------------------------------------------------------------------------------

public class
tableScanIndexEnum
extends tableScanPagesEnum
  {
  private btreeKey m_Key;
  private boolean m_IndexOnly;
  private defIndex m_IndexDef;
  private boolean m_EqualTo;
  private collxnIEnumerator m_Keys;
  private int m_IndexId;

  //--------------------------------------------------------------------------

  public
  tableScanIndexEnum(tableRow row, tableControlPage controlPage, int indexId, btreeKey key,
                     boolean equalTo, defIndex indexDef, boolean indexOnly)
    throws dbexcpException
      {
      super(row, controlPage);
      m_Key = key;
      // A catalog table has no control page, so its rows always come from the key.
      m_IndexOnly = indexOnly || controlPage == null;
      m_IndexDef = indexDef;
      // equalTo without a key is ignored, and the scan runs to the end of the index.
      m_EqualTo = equalTo && key != null;
      m_IndexId = indexId;
      m_Keys = new btreeIndex(indexId).elements(key, controlPage == null ? 0 : controlPage.getPageId(), row,
                                                 m_EqualTo, (short) 1);
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
    throws dbexcpException
      {
      while (m_Keys.hasMoreElements())
        {
        btreeKey key = (btreeKey) m_Keys.nextElement();
        // Entries come in key order, so the first one not starting with m_Key ends the scan.
        if (m_EqualTo && m_Key.compareToAndIndex(key) != 0)
          {
          return false;
          }
        if (m_ControlPage == null)
          {
          // a catalog table: the entry is the row
          bufferRange []values = syscatStatic.getCatalogRowValues(m_IndexId, key);
          // Catalog values are set by position, with i used as the column id.
          for (int i = 0; i < values.length; i++)
            {
            m_Row.setFieldValue(i, values[i]);
            }
          return true;
          }
        // under a serializable transaction the row read keeps its lock
        // (btreeEnum.releaseRowLock)
        m_Row.setRowOfInterest(m_Serializable);
        // The key's last element is the row pointer: the int page id, then the int row number.
        ByteBuffer pointer = ByteBuffer.wrap(key.getBufferElement(key.size() - 1).toByteArray());
        int pageId = pointer.getInt();
        int rowNumber = pointer.getInt();
        if (m_IndexOnly)
          {
          // Only the key columns are set; other fields of m_Row keep what they held before.
          for (int i = 0; i < m_IndexDef.getNumberOfKeyColumns(); i++)
            {
            m_Row.setFieldValue(m_IndexDef.getKeyColumnId(i),
                                tableIndexMap.getKeyElement(key.getBufferElement(i), m_IndexDef.isDescIndexCol(i)));
            }
          m_Row.setPageId(pageId);
          m_Row.setRowNumber(rowNumber);
          return true;
          }
        // When readRow returns false the row is gone, and the scan goes on to the next key.
        if (readRow(pageId, rowNumber))
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
    throws dbexcpException
      {
      super.releaseResources();
      m_Keys.releaseResources();
      }
  }
