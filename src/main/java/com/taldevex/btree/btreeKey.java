package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A btree key: a list of elements (bufferRange values, compared one by one
// with bufferRange.compareTo, a null range first, last when complemented as
// in a descending sort) and a data part that takes no part in the order. An
// int element is 4 bytes big-endian with the sign bit flipped, so that its
// bytes sort as the numbers; a string element is one byte a character.
//
// Stored form, after the 2-byte field header of the key area:
//   byte number of elements; per element short length (-1: null; a
//   complemented element: -2 null, else length + 0x4000) and the bytes;
//   short length of the data (-1: none) and its bytes.
//------------------------------------------------------------------------------

public class
btreeKey
  {
  private collxnVector m_Elements = new collxnVector();
  private bufferRange m_Data;

  //--------------------------------------------------------------------------

  public
  btreeKey()
      {
      }

  //--------------------------------------------------------------------------
  // The key stored in the field. A key to be updated or kept (cloneData)
  // gets its own bytes; otherwise its ranges view the page.
  //--------------------------------------------------------------------------

  btreeKey(btreeKeyField field, boolean update, boolean cloneData)
      {
      // The stored form starts 2 bytes in, after the field header. A key that is changed or kept
      // must not share bytes with the page, which later puts and compactions rewrite.
      this(field.getBytes(), field.getAbsOffset() + 2, update || cloneData);
      }

  //--------------------------------------------------------------------------
  // The key in stored form at bytes[offset].
  //--------------------------------------------------------------------------

  btreeKey(byte []bytes, int offset, boolean copy)
      {
      // Read unsigned, so a key holds at most 255 elements.
      int count = bytes[offset++] & 0xff;
      // This runs one pass more than count: the last pass reads the data part.
      for (int i = 0; i <= count; i++)
        {
        // The short cast sign-extends, so 0xffff gives -1 and 0xfffe gives -2. A complemented
        // length of 5 is stored as 0x4005.
        int length = (short) ((bytes[offset] & 0xff) << 8 | bytes[offset + 1] & 0xff);
        offset += 2;
        bufferRange range = null;
        if (length >= 0)
          {
          // The 0x4000 flag is masked off, so an element or data part is at most 0x3fff bytes.
          range = new bufferRange(bytes, offset, length & 0x3fff);
          range = copy ? range.makeCopy() : range;
          offset += length & 0x3fff;
          }
        if (i < count)
          {
          // A null element is kept as a null range, not a Java null, so compareTo and isNull work
          // on it. Only the data part can be a Java null.
          range = range == null ? bufferRange.getNullBufferRange() : range;
          // -1 is a plain null. -2 and lengths with 0x4000 set are complemented.
          range.setComplement(length == -2 || length >= 0x4000);
          m_Elements.addElement(range);
          }
        else
          {
          m_Data = range;
          }
        }
      }

  //--------------------------------------------------------------------------

  public void
  addIntElement(int value)
      {
      byte []bytes = new byte[4];
      for (int i = 0; i < 4; i++)
        {
        // Flipping the sign bit makes the unsigned bytes sort as signed ints: -1 gives 7f ff ff ff
        // and 0 gives 80 00 00 00. The shift is 24 - 8 * i, so the most significant byte comes
        // first.
        bytes[i] = (byte) ((value ^ 0x80000000) >> 24 - 8 * i);
        }
      m_Elements.addElement(new bufferRange(bytes));
      }

  //--------------------------------------------------------------------------

  public void
  addStringElement(String value)
      {
      m_Elements.addElement(new bufferRange(value));
      }

  //--------------------------------------------------------------------------

  public void
  addBufferElement(bufferRange value)
      {
      m_Elements.addElement(value);
      }

  //--------------------------------------------------------------------------

  public void
  addData(bufferRange data)
      {
      m_Data = data;
      }

  //--------------------------------------------------------------------------

  public int
  getIntElement(int i)
      {
      bufferRange range = getBufferElement(i);
      int value = 0;
      for (int j = 0; j < 4; j++)
        {
        // The mask keeps each byte unsigned. The element must hold at least 4 bytes.
        value = value << 8 | range.getBytes()[range.getOffset() + j] & 0xff;
        }
      // This undoes the sign flip made by addIntElement.
      return value ^ 0x80000000;
      }

  //--------------------------------------------------------------------------

  public String
  getStringElement(int i)
      {
      bufferRange range = getBufferElement(i);
      // A null element reads as a Java null string.
      return range.isNull() ? null : range.convertToString();
      }

  //--------------------------------------------------------------------------

  public bufferRange
  getBufferElement(int i)
      {
      return (bufferRange) m_Elements.elementAt(i);
      }

  //--------------------------------------------------------------------------
  // The data part; null when the key has none.
  //--------------------------------------------------------------------------

  public bufferRange
  getData()
      {
      return m_Data;
      }

  //--------------------------------------------------------------------------

  public int
  size()
      {
      return m_Elements.size();
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      return m_Elements.elements();
      }

  //--------------------------------------------------------------------------
  // Gives the key its own copies of the elements and data, so that it no
  // longer shares the bytes of the values it was built from.
  //--------------------------------------------------------------------------

  public void
  extractKey()
      {
      collxnVector elements = new collxnVector(size());
      for (int i = 0; i < size(); i++)
        {
        elements.addElement(getBufferElement(i).makeCopy());
        }
      m_Elements = elements;
      if (m_Data != null)
        {
        m_Data = m_Data.makeCopy();
        }
      }

  //--------------------------------------------------------------------------
  // The row lock key of the last count elements (the primary key columns):
  // each element's 2-byte length, then its bytes.
  //--------------------------------------------------------------------------

  public bufferRange
  generateMultiColLockKey(short count)
      {
      btreeKey lockKey = new btreeKey();
      // count must not exceed size(). The ranges are shared, but toBytes copies their bytes, so
      // the result holds its own. Besides each element's length and bytes, the result carries the
      // count byte in front and the data mark -1 at the end. Complement flags carry into the
      // lengths.
      for (int i = size() - count; i < size(); i++)
        {
        lockKey.addBufferElement(getBufferElement(i));
        }
      return new bufferRange(lockKey.toBytes());
      }

  //--------------------------------------------------------------------------
  // Compares the elements the two keys have in common: 0 when equal, else
  // i + 1 when this key is smaller at element i and -(i + 1) when larger.
  //--------------------------------------------------------------------------

  public int
  compareToAndIndex(btreeKey key)
      {
      return compareToAndIndex(key, true);
      }

  //--------------------------------------------------------------------------
  // As compareToAndIndex(key); with prefix false, a key equal to the start
  // of a longer one is the smaller, at the element where it ends.
  //--------------------------------------------------------------------------

  public int
  compareToAndIndex(btreeKey key, boolean prefix)
      {
      int common = Math.min(size(), key.size());
      for (int i = 0; i < common; i++)
        {
        bufferRange element = getBufferElement(i);
        int c = element.compareTo(key.getBufferElement(i));
        if (c != 0)
          {
          // compareTo puts a null range first. Flipping the sign when only one side is null puts
          // it last in a complemented element. Only this key's complement flag is looked at.
          c = element.isComplement() && element.isNull() != key.getBufferElement(i).isNull() ? -c : c;
          // Counting from 1 keeps 0 for equal: if the keys differ at element 0 and this key is
          // smaller, the result is 1.
          return c < 0 ? i + 1 : -(i + 1);
          }
        }
      // With prefix true, a shorter key matching the start of a longer one counts as equal. A
      // search on leading elements therefore finds the first key that starts with them.
      if (prefix || size() == key.size())
        {
        return 0;
        }
      // Example: this key has 2 elements and key has 3, equal on both common elements, which gives
      // 3.
      return size() < key.size() ? common + 1 : -(common + 1);
      }

  //--------------------------------------------------------------------------
  // Bytes the key takes in a key area, the field header included.
  //--------------------------------------------------------------------------

  public int
  getStorageSize()
      {
      // This counts the 2-byte field header, the count byte and the data length, then 2 length
      // bytes per element. One 4-byte int element with no data gives 2 + 1 + 2 + 2 + 4 = 11.
      int size = 2 + 1 + 2 + (m_Data == null ? 0 : m_Data.getLength());
      for (int i = 0; i < size(); i++)
        {
        size += 2 + getBufferElement(i).getLength();
        }
      return size;
      }

  //--------------------------------------------------------------------------

  void
  putKey(btreeKeyField field)
    throws dbexcpException
      {
      byte []bytes = toBytes();
      // The key goes after the field's 2-byte header, which is left as it is. The field must hold
      // getStorageSize() bytes.
      System.arraycopy(bytes, 0, field.getBytes(), field.getAbsOffset() + 2, bytes.length);
      }

  //--------------------------------------------------------------------------
  // The stored form.
  //--------------------------------------------------------------------------

  byte []
  toBytes()
      {
      // The field header is subtracted, since the stored form leaves it out.
      byte []bytes = new byte[getStorageSize() - 2];
      // The count is read back unsigned, so up to 255 elements.
      bytes[0] = (byte) size();
      int offset = 1;
      for (int i = 0; i <= size(); i++)
        {
        bufferRange range = i < size() ? getBufferElement(i) : m_Data;
        int length = range == null || range.isNull() ? -1 : range.getLength();
        // A complemented range is marked -2 when null, else length + 0x4000: 5 bytes give 0x4005.
        int mark = range == null || !range.isComplement() ? length : length < 0 ? -2 : length + 0x4000;
        bytes[offset] = (byte) (mark >> 8);
        bytes[offset + 1] = (byte) mark;
        offset += 2;
        // Null and empty ranges write no bytes.
        if (length > 0)
          {
          System.arraycopy(range.getBytes(), range.getOffset(), bytes, offset, length);
          offset += length;
          }
        }
      return bytes;
      }
  }
