package com.taldevex.btree;

//------------------------------------------------------------------------------
// The offset array of a btree page: one entry a key, in key order, holding
// the key's position counted back from the end of the key area.
//------------------------------------------------------------------------------

class
btreeOffsets
  {
  /**
   * A position fits in 2 bytes (big-endian, unsigned): pages are 8192 bytes.
   */
  private static final int m_EntrySize = 2;

  //--------------------------------------------------------------------------

  static int
  sizeOfEntry()
      {
      // Each key takes this much of the page besides its stored form. Room checks and offset array
      // indexes use it.
      return m_EntrySize;
      }
  }
