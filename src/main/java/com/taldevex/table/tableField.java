package com.taldevex.table;

import com.taldevex.buffer.bufferRange;

//------------------------------------------------------------------------------
// A field of a row: its column id, its value and, while the row is being
// updated, its new value. Stored in a row page as short column id, byte
// flags (1 null, 2 indirect), short length, the bytes.
//------------------------------------------------------------------------------

public class
tableField
  {
  /**
   * 5 bytes: short column id (2) + flags byte (1) + short length (2).
   */
  static final int FIELD_PREFIX = 5;

  private int m_ColumnId;
  private int m_RowNumber;
  bufferRange m_Value;
  bufferRange m_UpdateValue;

  //--------------------------------------------------------------------------

  public
  tableField(int columnId)
      {
      m_ColumnId = columnId;
      }

  //--------------------------------------------------------------------------

  int
  getColumnId()
      {
      return m_ColumnId;
      }

  //--------------------------------------------------------------------------
  // The row (slot of its page) the field belongs to.
  //--------------------------------------------------------------------------

  public void
  setRowNumber(int rowNumber)
      {
      m_RowNumber = rowNumber;
      }

  //--------------------------------------------------------------------------
  // Bytes a page spends on the field when it is its row's only one, before
  // its value: the row's slot entry, the row header and the field header.
  //--------------------------------------------------------------------------

  public int
  getPrefixSize()
      {
      // Of this sum, the field's own header accounts for the 5 bytes of FIELD_PREFIX.
      return tableRowExtentPage.SLOT_SIZE + tableRow.ROW_PREFIX + FIELD_PREFIX;
      }
  }
