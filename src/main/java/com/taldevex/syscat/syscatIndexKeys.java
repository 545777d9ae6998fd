/*
 * Maps one SYSINDEXKEYS row between its Java fields and the catalog's stored form. constructKey
 * packs the three key ints, and constructData packs the sort direction and ordinal position into
 * five bytes. extractKeyFlds and extractDataFromBuffer read both back in the same order. The row
 * finds its B-tree through slot 5 of the header page, and genValueVector gives the text form that
 * syscatStatic turns into column values.
 */
package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A row of SYSINDEXKEYS (catalog slot 5), the key columns of an index as
// older databases kept them (SYSINDEXES.colListBuf holds them now). Key: int
// TableId, IndexId, ColumnId. Data: byte SortDirection, int OrdinalPosition.
//------------------------------------------------------------------------------

public class
syscatIndexKeys
extends syscatCatalog
  {
  /**
   * The three key fields are TableId, IndexId and ColumnId; syscatStatic reads this as the slot 5
   * entry of its key counts and passes it as the depth of an exact lookup.
   */
  public static final int KEYS = 3;

  private int m_TableId;
  private int m_IndexId;
  private int m_ColumnId;
  private byte m_SortDirection;
  private int m_OrdinalPosition;

  //--------------------------------------------------------------------------

  public
  syscatIndexKeys()
      {
      }

  //--------------------------------------------------------------------------
  // A row of all its fields, in column order.
  //--------------------------------------------------------------------------

  public
  syscatIndexKeys(int tableId, int indexId, int columnId, byte sortDirection, int ordinalPosition)
      {
      m_TableId = tableId;
      m_IndexId = indexId;
      m_ColumnId = columnId;
      m_SortDirection = sortDirection;
      m_OrdinalPosition = ordinalPosition;
      }

  //--------------------------------------------------------------------------

  public int
  getInternalPageId()
    throws dbexcpException
      {
      // Read from the header page on every call, so a B-tree made by createCatalogTables is found
      // without any caching here.
      return syscatHeaderPageStatic.getSystemCatalogInternalPageId(5);
      }

  //--------------------------------------------------------------------------

  public void
  putTableId(int tableId)
      {
      m_TableId = tableId;
      }

  //--------------------------------------------------------------------------

  public void
  putIndexId(int indexId)
      {
      m_IndexId = indexId;
      }

  //--------------------------------------------------------------------------

  public void
  putColumnId(int value)
      {
      m_ColumnId = value;
      }

  //--------------------------------------------------------------------------

  public void
  putSortDirection(byte value)
      {
      m_SortDirection = value;
      }

  //--------------------------------------------------------------------------

  public void
  putOrdinalPosition(int value)
      {
      m_OrdinalPosition = value;
      }

  //--------------------------------------------------------------------------

  public int
  getColumnId()
      {
      return m_ColumnId;
      }

  //--------------------------------------------------------------------------

  public byte
  getSortDirection()
      {
      return m_SortDirection;
      }

  //--------------------------------------------------------------------------

  public int
  getOrdinalPosition()
      {
      return m_OrdinalPosition;
      }

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey(int depth)
    throws dbexcpException
      {
      // All three key fields go to keyOf; lookups pass KEYS for one exact row, and the scans in
      // syscatStatic pass a smaller depth to match only the leading fields.
      return keyOf(depth, m_TableId, m_IndexId, m_ColumnId);
      }

  //--------------------------------------------------------------------------

  public bufferRange
  constructData()
    throws dbexcpException
      {
      // Five bytes: one for SortDirection and four for the int OrdinalPosition; the size has to
      // change with any field added here.
      bufferRange data = new bufferRange(new byte[5]);
      bufferOutputStream out = new bufferOutputStream(data);
      out.putByte(m_SortDirection);
      out.putInt(m_OrdinalPosition);
      return data;
      }

  //--------------------------------------------------------------------------

  public void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException
      {
      bufferInputStream in = new bufferInputStream(data);
      // Reads in the order constructData writes, the byte before the int; changing one side alone
      // shifts every later field.
      m_SortDirection = in.getByte();
      m_OrdinalPosition = in.getInt();
      }

  //--------------------------------------------------------------------------

  public void
  extractKeyFlds(btreeKey key)
    throws dbexcpException
      {
      // Element positions 0, 1 and 2 follow the order in which constructKey handed the fields to
      // keyOf.
      m_TableId = key.getIntElement(0);
      m_IndexId = key.getIntElement(1);
      m_ColumnId = key.getIntElement(2);
      }

  //--------------------------------------------------------------------------
  // The values in column order, as text.
  //--------------------------------------------------------------------------

  public collxnVector
  genValueVector()
      {
      collxnVector values = new collxnVector();
      values.addElement(Integer.toString(m_TableId));
      values.addElement(Integer.toString(m_IndexId));
      values.addElement(Integer.toString(m_ColumnId));
      // Only 0 prints FALSE and any other direction prints TRUE; getCatalogRowValues turns TRUE
      // back into byte 1 for a boolean column, so a stored 2 would come back as 1.
      values.addElement(m_SortDirection == 0 ? "FALSE" : "TRUE");
      values.addElement(Integer.toString(m_OrdinalPosition));
      return values;
      }
  }
