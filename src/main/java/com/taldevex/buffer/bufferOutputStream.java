/*
 * Encodes ints, shorts, bytes and length-prefixed blocks at a cursor that advances through the
 * range, mirroring bufferInputStream. Every write checks the room left first, so a failing write
 * leaves both the cursor and the bytes untouched. The bytes go straight into the range's backing
 * array.
 */
package com.taldevex.buffer;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Writes big-endian values into a bufferRange, from its start on, without
// padding. Writing past the end of the range raises error 25030.
//------------------------------------------------------------------------------

public class
bufferOutputStream
  {
  /**
   * Kept only so getBufferRange can return the range the stream writes into.
   */
  private bufferRange m_range;
  private byte []m_bytes;
  private int m_pos;
  private int m_end;

  //--------------------------------------------------------------------------

  public
  bufferOutputStream(bufferRange range)
      {
      m_range = range;
      m_bytes = range.getBytes();
      m_pos = range.getOffset();
      m_end = m_pos + range.getLength();
      }

  //--------------------------------------------------------------------------

  public bufferRange
  getBufferRange()
      {
      return m_range;
      }

  //--------------------------------------------------------------------------

  public void
  putInt(int value)
    throws dbexcpException
      {
      put(value, 4);
      }

  //--------------------------------------------------------------------------

  public void
  putShort(short value)
    throws dbexcpException
      {
      put(value, 2);
      }

  //--------------------------------------------------------------------------

  public void
  putByte(byte value)
    throws dbexcpException
      {
      put(value, 1);
      }

  //--------------------------------------------------------------------------

  public void
  skipInt()
    throws dbexcpException
      {
      check(4);
      // Leaves the four bytes as they were, reserving room for an int; the check still throws when
      // fewer than four remain.
      m_pos += 4;
      }

  //--------------------------------------------------------------------------
  // A length prefix of bufferRange.sizeofVariableShort(length) bytes (one
  // byte below 128, else two with the top bit set), then the bytes. A null
  // range is written as length 0.
  //--------------------------------------------------------------------------

  public void
  putBufferWithLength(bufferRange range)
    throws dbexcpException
      {
      // A null range writes only the one-byte prefix 0 and no data.
      int length = range.isNull() ? 0 : range.getLength();
      // The two-byte prefix has 15 bits for the length, so 32767 is the largest block.
      if (length > 0x7fff)
        {
        throw new dbexcpException(25030, new Object[]{length, 0x7fff});
        }
      int prefix = bufferRange.sizeofVariableShort(length);
      // Prefix and data are checked together, so nothing is written when the whole block does not
      // fit.
      check(prefix + length);
      // Below 128 the single byte is the length with the top bit clear; example: 300 = 0x012C is
      // written as 0x812C, bytes 0x81 0x2C.
      put(prefix == 1 ? length : length | 0x8000, prefix);
      System.arraycopy(range.getBytes(), range.getOffset(), m_bytes, m_pos, length);
      m_pos += length;
      }

  //--------------------------------------------------------------------------

  private void
  put(int value, int size)
    throws dbexcpException
      {
      check(size);
      for (int i = size - 1; i >= 0; i--)
        {
        // The shift runs 24, 16, 8, 0 for an int, so 0x01020304 is written as 01 02 03 04; bits
        // above size bytes are dropped, so putShort keeps the low 16 bits of the sign-extended
        // value.
        m_bytes[m_pos++] = (byte) (value >> 8 * i);
        }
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
