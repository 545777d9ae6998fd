package com.taldevex.def;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.syscat.syscatIndexes;

//------------------------------------------------------------------------------
// An index of a table as SYSINDEXES holds it. The row's column list buffer
// holds the key columns in key order, 5 bytes each: the column id (int),
// then 1 for a descending column or 0 for an ascending one. IndexType 2 is
// a primary key index; IndexOrgType 1 a clustered index.
//------------------------------------------------------------------------------

public class
defIndex
  {
  private syscatIndexes m_CatalogDef;
  private int []m_KeyColumnIds;
  private boolean []m_Descending;

  //--------------------------------------------------------------------------

  public
  defIndex(syscatIndexes row)
    throws dbexcpException
      {
      m_CatalogDef = row;
      bufferInputStream in = new bufferInputStream(row.getColListBuf());
      // Each entry takes 5 bytes, so a 15-byte buffer holds 3 key columns. Bytes left over past a
      // multiple of 5 are not read.
      int count = row.getColListBuf().getLength() / 5;
      m_KeyColumnIds = new int[count];
      m_Descending = new boolean[count];
      for (int i = 0; i < count; i++)
        {
        // The id comes first, then the descending flag: the order constructColumnList writes.
        m_KeyColumnIds[i] = in.getInt();
        // Any non-zero byte counts as descending, though only 1 is ever written.
        m_Descending[i] = in.getByte() != 0;
        }
      }

  //--------------------------------------------------------------------------
  // The column list buffer of the key columns given in key order.
  //--------------------------------------------------------------------------

  public static bufferRange
  constructColumnList(int []columnIds, boolean []descending)
    throws dbexcpException
      {
      // Sized to exactly 5 bytes per column. descending must be at least as long as columnIds.
      bufferRange list = new bufferRange(new byte[columnIds.length * 5]);
      bufferOutputStream out = new bufferOutputStream(list);
      for (int i = 0; i < columnIds.length; i++)
        {
        out.putInt(columnIds[i]);
        out.putByte((byte) (descending[i] ? 1 : 0));
        }
      return list;
      }

  //--------------------------------------------------------------------------

  public syscatIndexes
  getCatalogDef()
      {
      return m_CatalogDef;
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfKeyColumns()
      {
      return m_KeyColumnIds.length;
      }

  //--------------------------------------------------------------------------
  // The column id of the key column at the 0-based place.
  //--------------------------------------------------------------------------

  public int
  getKeyColumnId(int keyColumn)
      {
      // A place outside 0 to count minus one throws ArrayIndexOutOfBoundsException.
      return m_KeyColumnIds[keyColumn];
      }

  //--------------------------------------------------------------------------

  public boolean
  isDescIndexCol(int keyColumn)
      {
      return m_Descending[keyColumn];
      }

  //--------------------------------------------------------------------------
  // Whether the column id is one of the key columns.
  //--------------------------------------------------------------------------

  public boolean
  isIndexColumn(int columnId)
      {
      // A linear scan over the key columns. An index with no key columns gives false.
      for (int id : m_KeyColumnIds)
        {
        if (id == columnId)
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------

  public boolean
  isPrimary()
      {
      return m_CatalogDef.getIndexType() == 2;
      }

  //--------------------------------------------------------------------------

  public boolean
  isClustered()
      {
      return m_CatalogDef.getIndexOrgType() == 1;
      }
  }
