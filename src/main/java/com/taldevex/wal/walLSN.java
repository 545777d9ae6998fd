package com.taldevex.wal;

//------------------------------------------------------------------------------
// A position in the log: the number of the log file (from 1) and the byte
// offset of a record in it. (0,0) is no position.
//------------------------------------------------------------------------------

public class
walLSN
  {
  /**
   * File numbers start at 1; 0 marks no position, and walBackwardEnumeratorFrom stops at it.
   */
  private int m_FileNumber;
  private int m_BytesOffset;

  //--------------------------------------------------------------------------

  public
  walLSN(int fileNumber, int bytesOffset)
      {
      m_FileNumber = fileNumber;
      m_BytesOffset = bytesOffset;
      }

  //--------------------------------------------------------------------------

  public int
  getFileNumber()
      {
      return m_FileNumber;
      }

  //--------------------------------------------------------------------------

  public int
  getBytesOffset()
      {
      return m_BytesOffset;
      }

  //--------------------------------------------------------------------------
  // Orders by file number, then by offset.
  //--------------------------------------------------------------------------

  public int
  compareTo(walLSN other)
      {
      if (m_FileNumber != other.m_FileNumber)
        {
        // Any position in a lower file comes first: (1, 90000) is before (2, 0).
        return m_FileNumber < other.m_FileNumber ? -1 : 1;
        }
      return Integer.compare(m_BytesOffset, other.m_BytesOffset);
      }
  }
