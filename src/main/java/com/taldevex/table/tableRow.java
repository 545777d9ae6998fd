package com.taldevex.table;

import com.taldevex.buffer.bufferRange;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

//------------------------------------------------------------------------------
// A row: its fields by column id, and where it is stored. A row read from
// a page gets every field stored (the fields added beforehand and missing
// there read as NULL).
//
// Row image, as stored in a row page and logged: int row time stamp (a
// number new for each insert and update of the page), short number of
// fields, the fields (see tableField) in column id order.
//------------------------------------------------------------------------------

public class
tableRow
  {
  /**
   * The int time stamp and the short field count: 4 + 2 bytes before the first field.
   */
  static final int ROW_PREFIX = 6;

  /**
   * Sorted by column id, which is the order the row image needs its fields in.
   */
  private TreeMap<Integer, tableField> m_Fields = new TreeMap<Integer, tableField>();
  private int m_PageId;
  private int m_RowNumber;
  private int m_RowTS;
  private boolean m_RowDelUpdFlag;
  private boolean m_RowOfInterest;

  //--------------------------------------------------------------------------

  public
  tableRow()
      {
      }

  //--------------------------------------------------------------------------

  private tableField
  getField(int columnId)
      {
      // The field is created on first use, so setting a value or a new value on any column id adds
      // that column to the row.
      return m_Fields.computeIfAbsent(columnId, tableField::new);
      }

  //--------------------------------------------------------------------------

  public void
  addField(int columnId)
      {
      getField(columnId);
      }

  //--------------------------------------------------------------------------

  public void
  addField(int columnId, bufferRange value)
      {
      getField(columnId).m_Value = value;
      }

  //--------------------------------------------------------------------------
  // The value; the null range when the field has none.
  //--------------------------------------------------------------------------

  public bufferRange
  getFieldValue(int columnId)
      {
      tableField field = m_Fields.get(columnId);
      // A field never added, or one whose values releaseResources dropped, reads as the null
      // range.
      return field == null || field.m_Value == null ? bufferRange.getNullBufferRange() : field.m_Value;
      }

  //--------------------------------------------------------------------------

  public void
  setFieldValue(int columnId, bufferRange value)
      {
      getField(columnId).m_Value = value;
      }

  //--------------------------------------------------------------------------
  // The new value the field is to take; its value when none is set.
  //--------------------------------------------------------------------------

  public bufferRange
  getFieldUpdateValue(int columnId)
      {
      tableField field = m_Fields.get(columnId);
      // Without a new value the field's current value is the new one, so unchanged fields read the
      // same either way.
      return field != null && field.m_UpdateValue != null ? field.m_UpdateValue : getFieldValue(columnId);
      }

  //--------------------------------------------------------------------------
  // Sets the field's new value: updateRow writes the fields that have one.
  //--------------------------------------------------------------------------

  public void
  setFieldUpdateValue(int columnId, bufferRange value)
      {
      getField(columnId).m_UpdateValue = value;
      }

  //--------------------------------------------------------------------------
  // Whether the value is stored outside the row (a LOB locator).
  //--------------------------------------------------------------------------

  public boolean
  getIndexToDataFlag(int columnId)
      {
      return getFieldValue(columnId).isIndirect();
      }

  //--------------------------------------------------------------------------

  public int
  getPageId()
      {
      return m_PageId;
      }

  //--------------------------------------------------------------------------

  public void
  setPageId(int pageId)
      {
      m_PageId = pageId;
      }

  //--------------------------------------------------------------------------

  public int
  getRowNumber()
      {
      return m_RowNumber;
      }

  //--------------------------------------------------------------------------

  public void
  setRowNumber(int rowNumber)
      {
      m_RowNumber = rowNumber;
      }

  //--------------------------------------------------------------------------
  // The time stamp of the row as last read or written.
  //--------------------------------------------------------------------------

  public int
  getRowTS()
      {
      return m_RowTS;
      }

  //--------------------------------------------------------------------------

  void
  setRowTS(int rowTS)
      {
      m_RowTS = rowTS;
      }

  //--------------------------------------------------------------------------
  // Set when the row is read to be deleted or updated.
  //--------------------------------------------------------------------------

  public boolean
  getRowDelUpdFlag()
      {
      return m_RowDelUpdFlag;
      }

  //--------------------------------------------------------------------------

  public void
  setRowDelUpdFlag(boolean flag)
      {
      m_RowDelUpdFlag = flag;
      }

  //--------------------------------------------------------------------------
  // Set while the row's lock is to be kept when a scan moves on.
  //--------------------------------------------------------------------------

  public boolean
  getRowOfInterest()
      {
      return m_RowOfInterest;
      }

  //--------------------------------------------------------------------------

  public void
  setRowOfInterest(boolean flag)
      {
      m_RowOfInterest = flag;
      }

  //--------------------------------------------------------------------------

  public tableRow
  duplicateRow()
      {
      tableRow row = new tableRow();
      row.restoreRow(this);
      return row;
      }

  //--------------------------------------------------------------------------
  // Makes this row a copy of row.
  //--------------------------------------------------------------------------

  public void
  restoreRow(tableRow row)
      {
      m_Fields.clear();
      for (tableField field : row.m_Fields.values())
        {
        // The copy holds the same bufferRange objects as row, not copies of their bytes.
        tableField copy = getField(field.getColumnId());
        copy.m_Value = field.m_Value;
        copy.m_UpdateValue = field.m_UpdateValue;
        }
      m_PageId = row.m_PageId;
      m_RowNumber = row.m_RowNumber;
      m_RowTS = row.m_RowTS;
      m_RowDelUpdFlag = row.m_RowDelUpdFlag;
      m_RowOfInterest = row.m_RowOfInterest;
      }

  //--------------------------------------------------------------------------
  // Drops the values; the fields stay.
  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      for (tableField field : m_Fields.values())
        {
        field.m_Value = null;
        field.m_UpdateValue = null;
        }
      }

  //--------------------------------------------------------------------------
  // The image of the row with time stamp rowTS: every field, or (updates)
  // only the fields with a new value, as their new value.
  //--------------------------------------------------------------------------

  byte []
  getImage(int rowTS, boolean updates)
      {
      TreeMap<Integer, bufferRange> values = new TreeMap<Integer, bufferRange>();
      for (tableField field : m_Fields.values())
        {
        // With updates only fields that have a new value go in. Without it every field goes in,
        // and a field with no value is written as NULL.
        if (!updates || field.m_UpdateValue != null)
          {
          values.put(field.getColumnId(), updates ? field.m_UpdateValue : getFieldValue(field.getColumnId()));
          }
        }
      return writeImage(rowTS, values);
      }

  //--------------------------------------------------------------------------
  // Takes the values of the image. merge false: a new row read, so the other
  // fields are NULL and no new values are left; merge true: only the image's
  // fields change.
  //--------------------------------------------------------------------------

  void
  setImage(byte []image, boolean merge)
      {
      if (!merge)
        {
        // The fields stay but lose their values, so fields missing from the image read as NULL and
        // no new values are left.
        releaseResources();
        }
      for (Map.Entry<Integer, bufferRange> value : readImage(image).entrySet())
        {
        getField(value.getKey()).m_Value = value.getValue();
        }
      // The time stamp is the first int of the image.
      m_RowTS = ByteBuffer.wrap(image).getInt();
      }

  //--------------------------------------------------------------------------

  static TreeMap<Integer, bufferRange>
  readImage(byte []image)
      {
      TreeMap<Integer, bufferRange> values = new TreeMap<Integer, bufferRange>();
      ByteBuffer in = ByteBuffer.wrap(image);
      // Skips the 4-byte time stamp; the short field count follows.
      in.position(4);
      for (int count = in.getShort(); count > 0; count--)
        {
        int columnId = in.getShort();
        // Flags: bit 1 means NULL, bit 2 means the value is stored outside the row.
        int flags = in.get();
        int length = in.getShort();
        bufferRange value = (flags & 1) != 0 ? bufferRange.getNullBufferRange()
                                             : new bufferRange(image, in.position(), length);
        value.setIndirect((flags & 2) != 0);
        values.put(columnId, value);
        // A NULL field is written with length 0, so this skips only fields that have bytes.
        in.position(in.position() + length);
        }
      return values;
      }

  //--------------------------------------------------------------------------

  static byte []
  writeImage(int rowTS, TreeMap<Integer, bufferRange> values)
      {
      int size = ROW_PREFIX;
      for (bufferRange value : values.values())
        {
        // Per field, FIELD_PREFIX covers the short column id, byte flags and short length written
        // below. A NULL field adds no value bytes. For example, fields of 3 bytes and NULL give
        // ROW_PREFIX + 2 * FIELD_PREFIX + 3.
        size += tableField.FIELD_PREFIX + (value.isNull() ? 0 : value.getLength());
        }
      ByteBuffer out = ByteBuffer.allocate(size);
      // Count, column ids and lengths are stored as shorts, so each must stay within short range.
      out.putInt(rowTS).putShort((short) values.size());
      for (Map.Entry<Integer, bufferRange> entry : values.entrySet())
        {
        bufferRange value = entry.getValue();
        int length = value.isNull() ? 0 : value.getLength();
        out.putShort(entry.getKey().shortValue());
        out.put((byte) ((value.isNull() ? 1 : 0) | (value.isIndirect() ? 2 : 0)));
        out.putShort((short) length);
        // For a NULL value the length is 0 and nothing is copied.
        out.put(value.getBytes(), value.getOffset(), length);
        }
      return out.array();
      }

  //--------------------------------------------------------------------------
  // image with the fields of changes (and its time stamp); fields absent
  // from image read as NULL. select: only those fields of image.
  //--------------------------------------------------------------------------

  static byte []
  mergeImages(byte []image, byte []changes, boolean select)
      {
      TreeMap<Integer, bufferRange> values = readImage(image);
      TreeMap<Integer, bufferRange> changed = readImage(changes);
      if (select)
        {
        for (Integer columnId : changed.keySet())
          {
          // For undo: each changed column takes its old value from image, or NULL when image lacks
          // it.
          changed.put(columnId, values.getOrDefault(columnId, bufferRange.getNullBufferRange()));
          }
        // Keeps image's time stamp, since this is the row as it was.
        return writeImage(ByteBuffer.wrap(image).getInt(), changed);
        }
      // Values from changes replace those in image; other fields keep image's values.
      values.putAll(changed);
      // The merged row takes the new time stamp of changes.
      return writeImage(ByteBuffer.wrap(changes).getInt(), values);
      }
  }
