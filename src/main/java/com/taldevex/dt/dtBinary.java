/*
 * Wraps a byte array as an SQL BINARY value whose precision is its byte count and whose text is
 * uppercase hexadecimal, two digits per byte.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;

//------------------------------------------------------------------------------
// A binary string: its bytes. Its text is hexadecimal.
//------------------------------------------------------------------------------

public class
dtBinary
extends dtBase
  {
  public
  dtBinary(byte []bytes)
      {
      super(SQL_BINARY);
      m_range = new bufferRange(bytes);
      m_precision = bytes.length;
      }

  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      return isNull() ? null : toHex(m_range.toByteArray());
      }

  //--------------------------------------------------------------------------

  static String
  toHex(byte []bytes)
      {
      StringBuilder hex = new StringBuilder();
      for (byte b : bytes)
        {
        // The masks keep each nibble in 0..15 even for negative bytes: byte -1 gives F and F, so
        // {-1, 10} becomes "FF0A" after upper-casing.
        hex.append(Character.forDigit(b >> 4 & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
      return hex.toString().toUpperCase();
      }
  }
