/*
 * Decodes the values bufferOutputStream encodes, moving a cursor from the range's offset toward
 * offset plus length. Each read checks the bytes left before it touches the array, so a failing
 * read throws without moving the cursor. Integers are built most significant byte first, and
 * length-prefixed blocks come back as independent copies.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Reads big-endian values from a bufferRange, from its start on. Reading past
// the end of the range raises error 25030.
//------------------------------------------------------------------------------

public class
bufferInputStream
  {
  /**
   * Shares the range's array; no bytes are copied until getBufferWithLength.
   */
  private byte []m_bytes;
  /**
   * Absolute index of the next byte to read; it only moves forward.
   */
  private int m_pos;
  /**
   * Exclusive limit, fixed when the stream is made.
   */
  private int m_end;

  //--------------------------------------------------------------------------

  public
  bufferInputStream(bufferRange range)
      {
      m_bytes = range.getBytes();
      m_pos = range.getOffset();
      m_end = m_pos + range.getLength();
      }

  //--------------------------------------------------------------------------

  public int
  getInt()
    throws dbexcpException
      {
      return get(4);
      }

  //--------------------------------------------------------------------------

  public short
  getShort()
    throws dbexcpException
      {
      // get(2) yields 0..65535 and the cast restores the sign, so bytes 0xFF 0xFE give -2.
      return (short) get(2);
      }

  //--------------------------------------------------------------------------

  public byte
  getByte()
    throws dbexcpException
      {
      return (byte) get(1);
      }

  //--------------------------------------------------------------------------
  // A copy of the bytes after a length prefix as bufferOutputStream writes
  // it: one byte below 128, else two with the top bit set.
  //--------------------------------------------------------------------------

  public bufferRange
  getBufferWithLength()
    throws dbexcpException
      {
      int length = get(1) & 0xff;
      if (length >= 0x80)
        {
        // Example: bytes 0x81 0x2C give (0x01 << 8) | 0x2C = 300.
        length = (length & 0x7f) << 8 | get(1) & 0xff;
        }
      // Checked after the prefix is consumed, so a prefix promising more bytes than remain throws
      // with the cursor already past the prefix.
      check(length);
      // The copy detaches the result from the stream's array, so later changes to those bytes do
      // not reach it.
      bufferRange copy = new bufferRange(m_bytes, m_pos, length).makeCopy();
      m_pos += length;
      return copy;
      }

  //--------------------------------------------------------------------------

  public long
  getRemaining()
      {
      return m_end - m_pos;
      }

  //--------------------------------------------------------------------------

  private int
  get(int size)
    throws dbexcpException
      {
      check(size);
      int value = 0;
      for (int i = 0; i < size; i++)
        {
        // Example for an int: bytes 01 02 03 04 build 0x01, 0x0102, 0x010203, then 0x01020304.
        value = value << 8 | m_bytes[m_pos++] & 0xff;
        }
      return value;
      }

  //--------------------------------------------------------------------------

  private void
  check(int size)
    throws dbexcpException
      {
      if (size > m_end - m_pos)
        {
        throw new dbexcpException(25030, new Object[]{size, m_end - m_pos});
        }
      }
  }
