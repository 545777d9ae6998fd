package com.taldevex.buffer;

import java.util.Map;
import java.util.TreeMap;

import com.taldevex.collxn.collxnIEnumerator;

//------------------------------------------------------------------------------
// An area (bytes, offset, length) cut into fields. The start moves with
// seekRelative while the end stays fixed. Fields lie back to back from the
// start to the end; each begins with a 2-byte big-endian header holding its
// length (header included), with the top bit set when the field is free.
// A header of 0 marks a fresh area: all bytes from there on are one free
// field. The area length and all field lengths are even, so every free rest
// holds a header. Users write their data after the header.
//
// The free map (absolute offset -> length, adjacent free fields merged) is
// kept in memory and rebuilt from the headers when the area is made, since
// the headers travel with the bytes.
//------------------------------------------------------------------------------

public abstract class
bufferFieldArea
  {
  /**
   * A header keeps the length in its low 15 bits, so an even field is at most 0x7ffe bytes long.
   */
  private static final int m_FreeBit = 0x8000;

  private byte []m_bytes;
  private int m_offset;
  private int m_length;
  /**
   * Keys are absolute array offsets, not offsets from the start, so seekRelative needs no change
   * to the map.
   */
  private TreeMap<Integer, Integer> m_freeMap = new TreeMap<Integer, Integer>();

  //--------------------------------------------------------------------------

  public
  bufferFieldArea(byte []bytes, int offset, int length)
      {
      m_bytes = bytes;
      m_offset = offset;
      m_length = length;
      int end = offset + length;
      for (int pos = offset; pos < end; )
        {
        int header = getHeader(pos);
        // putFree replaces the 0 marker with a real free header. For example, a fresh 64-byte area
        // becomes one free field whose header reads 0x8040.
        if (header == 0)
          {
          putFree(pos, end - pos);
          break;
          }
        if ((header & m_FreeBit) != 0)
          {
          m_freeMap.put(pos, header & ~m_FreeBit);
          }
        // Free or used, the low 15 bits give the step to the next header.
        pos += header & ~m_FreeBit;
        }
      }

  //--------------------------------------------------------------------------

  protected abstract bufferIRangeFactory
  getFieldFactory();

  //--------------------------------------------------------------------------

  public int
  getLength()
      {
      return m_length;
      }

  //--------------------------------------------------------------------------
  // Moves the start by delta bytes; the end stays.
  //--------------------------------------------------------------------------

  public void
  seekRelative(int delta)
      {
      m_offset += delta;
      // The offset and length move together, so offset + length (the end) stays put. A negative
      // delta moves the start back.
      m_length -= delta;
      }

  //--------------------------------------------------------------------------
  // A field over the whole area, from its start.
  //--------------------------------------------------------------------------

  public Object
  duplicate(bufferIRangeFactory factory)
      {
      return factory.makeRange(m_bytes, m_offset, 0, m_length, false);
      }

  //--------------------------------------------------------------------------
  // The field at offset relative to the start.
  //--------------------------------------------------------------------------

  public Object
  getField(int offset)
      {
      // A free field's header carries the free bit, so its length is taken from the map instead.
      // The range gets the current start as its base and offset as its relative offset.
      Integer free = m_freeMap.get(m_offset + offset);
      int length = free != null ? free : getHeader(m_offset + offset);
      return getFieldFactory().makeRange(m_bytes, m_offset, offset, length, free != null);
      }

  //--------------------------------------------------------------------------
  // A used field of size bytes (rounded up to even), cut from the free field
  // nearest the end that holds it: from its end when where is 1, else from
  // its front. Null when no free field is large enough.
  //--------------------------------------------------------------------------

  public Object
  allocateSpaceBtree(int size, int where)
      {
      // Sizes are rounded up to even, for example 5 to 6, so every rest stays even and can still
      // hold a header.
      size = (size + 1) & ~1;
      // Descending order visits the free field with the highest offset first. The map is changed
      // inside this loop, which works only because the method returns right after the change.
      for (Map.Entry<Integer, Integer> free : m_freeMap.descendingMap().entrySet())
        {
        if (free.getValue() >= size)
          {
          // Take a free field at 100 of length 40 and a size of 10. With where 1 the field is cut
          // at 130 and (100, 30) stays free. Otherwise it is cut at 100 and (110, 30) stays free.
          int abs = where == 1 ? free.getKey() + free.getValue() - size : free.getKey();
          // This writes headers only for the rests; the taken bytes get their used header on the
          // next line.
          removeFieldFromFreeMapBtree(abs, size);
          putHeader(abs, size);
          return getFieldFactory().makeRange(m_bytes, m_offset, abs - m_offset, size, false);
          }
        }
      return null;
      }

  //--------------------------------------------------------------------------
  // Frees length bytes at the absolute offset, merged with free neighbours.
  //--------------------------------------------------------------------------

  public void
  addFieldToFreeMapBtree(int offset, int length)
      {
      // A free field that starts right where this one ends is absorbed.
      Integer next = m_freeMap.remove(offset + length);
      if (next != null)
        {
        length += next;
        }
      // So is a free field that ends right at offset. For example, free (100, 20), then freeing
      // (120, 10), then free (130, 6) gives one free field (100, 36). Headers left inside a merged
      // field are never read, because the walk steps over the whole length.
      Map.Entry<Integer, Integer> previous = m_freeMap.lowerEntry(offset);
      if (previous != null && previous.getKey() + previous.getValue() == offset)
        {
        offset = previous.getKey();
        length += previous.getValue();
        }
      putFree(offset, length);
      }

  //--------------------------------------------------------------------------
  // Takes length bytes at the absolute offset out of the free field holding
  // them; the rests before and after stay free.
  //--------------------------------------------------------------------------

  public void
  removeFieldFromFreeMapBtree(int offset, int length)
      {
      // offset must lie inside a free field that holds all length bytes. The entry at or below
      // offset is taken to be that field.
      Map.Entry<Integer, Integer> free = m_freeMap.floorEntry(offset);
      int start = free.getKey();
      int end = start + free.getValue();
      m_freeMap.remove(start);
      if (offset > start)
        {
        putFree(start, offset - start);
        }
      if (offset + length < end)
        {
        putFree(offset + length, end - offset - length);
        }
      }

  //--------------------------------------------------------------------------
  // The used fields, from the start to the end.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      return new collxnIEnumerator()
        {
        private int m_pos = m_offset;
        private int m_next = m_offset;

        public boolean
        hasMoreElements()
            {
            // Every call steps past the field found by the previous one, so call it exactly once
            // before each nextElement.
            m_pos = m_next;
            // Free fields are skipped by their map length. The bound is read live, so a
            // seekRelative during the walk moves it.
            while (m_pos < m_offset + m_length && m_freeMap.containsKey(m_pos))
              {
              m_pos += m_freeMap.get(m_pos);
              }
            if (m_pos >= m_offset + m_length)
              {
              return false;
              }
            // A used header is the field's plain length, header included.
            m_next = m_pos + getHeader(m_pos);
            return true;
            }

        public Object
        nextElement()
            {
            return getFieldFactory().makeRange(m_bytes, m_offset, m_pos - m_offset,
                                               m_next - m_pos, false);
            }

        public void
        releaseResources()
            {
            // Moving past the end makes the next hasMoreElements return false.
            m_next = m_offset + m_length;
            }
        };
      }

  //--------------------------------------------------------------------------

  private void
  putFree(int offset, int length)
      {
      m_freeMap.put(offset, length);
      putHeader(offset, length | m_FreeBit);
      }

  //--------------------------------------------------------------------------

  private int
  getHeader(int offset)
      {
      // The two bytes are read unsigned and high byte first.
      return (m_bytes[offset] & 0xff) << 8 | m_bytes[offset + 1] & 0xff;
      }

  //--------------------------------------------------------------------------

  private void
  putHeader(int offset, int header)
      {
      m_bytes[offset] = (byte) (header >> 8);
      m_bytes[offset + 1] = (byte) header;
      }
  }
