package com.taldevex.btree;

//------------------------------------------------------------------------------
// A field of a btreeKeyArea: length bytes at bytes[base + offset], the first
// 2 of them the area's field header. A key is written after that header.
//------------------------------------------------------------------------------

class
btreeKeyField
  {
  private byte []m_Bytes;
  private int m_Base;
  private int m_Offset;
  private int m_Length;
  private boolean m_Free;

  //--------------------------------------------------------------------------

  btreeKeyField(byte []bytes, int base, int offset, int length, boolean free)
      {
      m_Bytes = bytes;
      m_Base = base;
      m_Offset = offset;
      m_Length = length;
      m_Free = free;
      }

  //--------------------------------------------------------------------------

  byte []
  getBytes()
      {
      return m_Bytes;
      }

  //--------------------------------------------------------------------------
  // The offset relative to the area's start when the field was made.
  //--------------------------------------------------------------------------

  int
  getOffset()
      {
      return m_Offset;
      }

  //--------------------------------------------------------------------------

  int
  getAbsOffset()
      {
      // This is an index into bytes; base is where the area starts.
      return m_Base + m_Offset;
      }

  //--------------------------------------------------------------------------

  int
  getLength()
      {
      return m_Length;
      }

  //--------------------------------------------------------------------------

  void
  setLength(int length)
      {
      m_Length = length;
      }

  //--------------------------------------------------------------------------
  // Marks the field free and writes its free header.
  //--------------------------------------------------------------------------

  void
  free()
      {
      m_Free = true;
      // Bit 0x80 of the first byte marks the field free; the rest is the length, big-endian. 300
      // bytes (0x012c) give 0x81 0x2c. The length must stay below 0x8000.
      m_Bytes[getAbsOffset()] = (byte) (0x80 | m_Length >> 8);
      m_Bytes[getAbsOffset() + 1] = (byte) m_Length;
      }

  //--------------------------------------------------------------------------

  boolean
  hasRoomFor(int size)
      {
      // A field in use never has room, whatever its length.
      return m_Free && m_Length >= size;
      }

  //--------------------------------------------------------------------------
  // Takes size bytes of the field: from its end when where is 1, else from
  // its front. Only this object changes; the area keeps its own map.
  //--------------------------------------------------------------------------

  void
  allocateSpace(int size, int where)
      {
      if (where != 1)
        {
        // Taking bytes from the front moves the start. Taking them from the end only shortens the
        // field.
        m_Offset += size;
        }
      m_Length -= size;
      }
  }
