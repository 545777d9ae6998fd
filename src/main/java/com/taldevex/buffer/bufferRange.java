/*
 * Wraps a slice of a byte array without copying it, carrying flags for null, indirect and
 * complemented values plus an optional collator. duplicate gives another view over the same array,
 * while makeCopy and makeCopyAndCompliment copy the bytes into a fresh array starting at offset 0;
 * all three carry the flags and the collator over. compareTo puts null first, then compares
 * complemented ranges as plain values with the result negated, then uses the collator, and
 * otherwise compares unsigned bytes with a prefix first; equals means compareTo returned 0.
 */
package com.taldevex.buffer;

import java.nio.charset.StandardCharsets;
import java.text.Collator;

//------------------------------------------------------------------------------
// A window (bytes, offset, length) on a byte array. Ranges compare unsigned
// byte by byte, or through a collator when one is set. A null range has no
// bytes.
//------------------------------------------------------------------------------

public class
bufferRange
  {
  /**
   * The array is shared, not owned: writes through any range or stream over it are seen by every
   * view.
   */
  private byte []m_bytes;
  private int m_offset;
  private int m_length;
  /**
   * Set only by getNullBufferRange and passed on by copyAttributes; the null range still has a
   * zero-length array, so getBytes does not return null.
   */
  private boolean m_isNull;
  /**
   * Stored and copied here, but no method of this class reads it for ordering or content.
   */
  private boolean m_isIndirect;
  /**
   * Set by makeCopyAndCompliment: the bytes are the complement of the value.
   */
  private boolean m_isComplement;
  /**
   * When set, comparisons use the ISO-8859-1 strings of the bytes instead of unsigned byte order.
   */
  private Collator m_collator;

  //--------------------------------------------------------------------------

  public
  bufferRange(byte []bytes)
      {
      // Views the whole array; later changes to the array show through the range.
      this(bytes, 0, bytes.length);
      }

  //--------------------------------------------------------------------------
  // One byte a character, so that the length is the string's length.
  //--------------------------------------------------------------------------

  public
  bufferRange(String s)
      {
      this(s.getBytes(StandardCharsets.ISO_8859_1));
      }

  //--------------------------------------------------------------------------

  public
  bufferRange(byte []bytes, int offset, int length)
      {
      m_bytes = bytes;
      m_offset = offset;
      m_length = length;
      }

  //--------------------------------------------------------------------------

  public static bufferRange
  getNullBufferRange()
      {
      // A fresh empty array keeps getBytes, getOffset and getLength usable: 0 bytes at offset 0.
      bufferRange range = new bufferRange(new byte[0]);
      range.m_isNull = true;
      return range;
      }

  //--------------------------------------------------------------------------
  // Size of the length prefix putBufferWithLength writes: one byte below 128,
  // else two with the top bit set.
  //--------------------------------------------------------------------------

  public static int
  sizeofVariableShort(int length)
      {
      // Example: 127 takes 1 byte and 128 takes 2.
      return length < 128 ? 1 : 2;
      }

  //--------------------------------------------------------------------------

  public byte []
  getBytes()
      {
      return m_bytes;
      }

  //--------------------------------------------------------------------------

  public int
  getOffset()
      {
      return m_offset;
      }

  //--------------------------------------------------------------------------

  public int
  getLength()
      {
      return m_length;
      }

  //--------------------------------------------------------------------------

  public boolean
  isNull()
      {
      return m_isNull;
      }

  //--------------------------------------------------------------------------

  public boolean
  isIndirect()
      {
      return m_isIndirect;
      }

  //--------------------------------------------------------------------------

  public void
  setIndirect(boolean indirect)
      {
      m_isIndirect = indirect;
      }

  //--------------------------------------------------------------------------

  public boolean
  isComplement()
      {
      return m_isComplement;
      }

  //--------------------------------------------------------------------------

  public void
  setComplement(boolean complement)
      {
      m_isComplement = complement;
      }

  //--------------------------------------------------------------------------

  public void
  setCollator(Collator collator)
      {
      m_collator = collator;
      }

  //--------------------------------------------------------------------------
  // The bytes of the range, copied.
  //--------------------------------------------------------------------------

  public byte []
  toByteArray()
      {
      // Copies only the window, so the result has m_length bytes starting at index 0.
      byte []copy = new byte[m_length];
      System.arraycopy(m_bytes, m_offset, copy, 0, m_length);
      return copy;
      }

  //--------------------------------------------------------------------------

  public String
  convertToString()
      {
      return new String(m_bytes, m_offset, m_length, StandardCharsets.ISO_8859_1);
      }

  //--------------------------------------------------------------------------
  // A second range on the same bytes.
  //--------------------------------------------------------------------------

  public bufferRange
  duplicate()
      {
      // Shares m_bytes, so a change to the bytes through either range is seen by the other.
      return copyAttributes(new bufferRange(m_bytes, m_offset, m_length));
      }

  //--------------------------------------------------------------------------

  public bufferRange
  makeCopy()
      {
      // A fresh array at offset 0, unaffected by later changes to the source bytes.
      return copyAttributes(new bufferRange(toByteArray()));
      }

  //--------------------------------------------------------------------------
  // A copy whose bytes are complemented, so that it sorts in the reverse
  // order; complementing the copy again restores the value.
  //--------------------------------------------------------------------------

  public bufferRange
  makeCopyAndCompliment()
      {
      bufferRange copy = makeCopy();
      for (int i = 0; i < copy.m_length; i++)
        {
        // Example: 0x01 becomes 0xFE and 0x80 becomes 0x7F, so larger bytes turn into smaller
        // ones.
        copy.m_bytes[i] = (byte) ~copy.m_bytes[i];
        }
      // Toggled against the source, so complementing a complemented copy yields a plain range
      // again.
      copy.m_isComplement = !m_isComplement;
      return copy;
      }

  //--------------------------------------------------------------------------

  private bufferRange
  copyAttributes(bufferRange copy)
      {
      copy.m_isNull = m_isNull;
      copy.m_isIndirect = m_isIndirect;
      copy.m_isComplement = m_isComplement;
      // The collator object is shared, not cloned.
      copy.m_collator = m_collator;
      return copy;
      }

  //--------------------------------------------------------------------------
  // A null range sorts before every other range.
  //--------------------------------------------------------------------------

  public int
  compareTo(bufferRange other)
      {
      if (m_isNull || other.m_isNull)
        {
        // Both null give 0, only this null gives 0 - 1 = -1, and only other null gives 1 - 0 = 1.
        return (m_isNull ? 0 : 1) - (other.m_isNull ? 0 : 1);
        }
      // Only this range's flag is tested here; other.plainRange() also undoes other's complement,
      // so both sides are compared as plain values.
      if (m_isComplement)
        {
        // a complement reverses the order of the values, prefixes included
        return -plainRange().compareTo(other.plainRange());
        }
      if (m_collator != null)
        {
        // Only this range's collator is consulted; a collator set on other alone plays no part.
        return m_collator.compare(convertToString(), other.convertToString());
        }
      // Compares the common prefix first, then falls back to the lengths.
      int n = Math.min(m_length, other.m_length);
      for (int i = 0; i < n; i++)
        {
        // Example: 0x7F against 0x80 gives 127 - 128 = -1, whereas signed bytes would put 0x80
        // (-128) first.
        int a = m_bytes[m_offset + i] & 0xff;
        int b = other.m_bytes[other.m_offset + i] & 0xff;
        if (a != b)
          {
          return a - b;
          }
        }
      // A prefix sorts first: "ab" against "abc" gives 2 - 3 = -1.
      return m_length - other.m_length;
      }

  //--------------------------------------------------------------------------

  private bufferRange
  plainRange()
      {
      // Undoes the complement on a fresh copy; a plain range is returned as itself, without
      // copying.
      return m_isComplement ? makeCopyAndCompliment() : this;
      }

  //--------------------------------------------------------------------------

  public boolean
  equals(Object other)
      {
      // Equality follows compareTo, so with a collator set, ranges whose strings the collator ties
      // are equal.
      return other instanceof bufferRange && compareTo((bufferRange) other) == 0;
      }

  //--------------------------------------------------------------------------

  public int
  hashCode()
      {
      int hash = 0;
      for (int i = 0; i < m_length; i++)
        {
        // Sums signed byte values over the window only, so equal windows in different arrays or at
        // different offsets hash the same.
        hash = 31 * hash + m_bytes[m_offset + i];
        }
      return hash;
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      return convertToString();
      }
  }
