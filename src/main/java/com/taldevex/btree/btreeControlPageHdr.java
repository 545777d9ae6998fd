/*
 * Keeps a btree control header as plain fields (index level, page count and leaf-page count) plus
 * two variable-length buffer ranges, and copies them to or from a byte range on request. The
 * getters and putters touch only the fields. Nothing reaches the bytes until
 * synchronizeDataBlock(1) writes the three ints followed by the two ranges, each stored with its
 * length. synchronizeDataBlock(0) reads them back in the same order, and 2 resets the fields
 * through initialize without touching the bytes. A write therefore needs the fields set first, by
 * initialize, a read or the putters.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferIStructure;
import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// This class represents the variable length header and associated data 
// structures of a BTREE control page.
//
// The headers map is structured as follows:
//
// +-----------------+  0
// | index level     |
// +-----------------+  4
// | pages           |
// +-----------------+  8
// | leaf pages      |
// +-----------------+  12
// | country         |
// | language        |
// +-----------------+
// | selectivity     |
// | and types       |
// +-----------------+
//------------------------------------------------------------------------------

class
btreeControlPageHdr
implements bufferIStructure, cacheConstants
  {
  /**
   * Counts only the fixed part, the three ints at offsets 0, 4 and 8 in the layout above; the
   * country, language and selectivity data that follow are not included.
   */
  private static final int m_sizeofStruct = 12;

  /**
   * Each synchronizeDataBlock call opens a new stream on this range, so reads and writes both
   * begin from the range as held here.
   */
  private bufferRange m_range;
  private int m_indexlevel;
  private int m_pages;
  private int m_leafPages;
  /**
   * Null until initialize or a read from the buffer assigns it; toString leaves both variable
   * parts out.
   */
  private bufferRange m_countryAndLanguageBr;
  private bufferRange m_selFactAndTypeBr;

  //--------------------------------------------------------------------------

  public
  btreeControlPageHdr(byte []bytes,  int  offset)
    throws dbexcpException
      {
      // This range runs from the offset to the end of the array: the 12 fixed bytes, then the two
      // variable parts that synchronizeDataBlock writes and reads after them.
      m_range = new bufferRange(bytes, offset, bytes.length - offset);
      }

  //--------------------------------------------------------------------------

  public
  btreeControlPageHdr(bufferRange range)
    throws dbexcpException
      {
      m_range = range.duplicate();
      }

  //--------------------------------------------------------------------------

  public int
  getIndexlevel()
    {
    return m_indexlevel;
    }

  //--------------------------------------------------------------------------

  public void
  putIndexlevel(int indexlevel)
    {
    m_indexlevel = indexlevel;
    }

  //--------------------------------------------------------------------------

  public int
  getPages()
    {
    return m_pages;
    }

  //--------------------------------------------------------------------------

  public void
  putPages(int pages)
    {
    m_pages = pages;
    }

  //--------------------------------------------------------------------------

  public int
  getLeafPages()
    {
    return m_leafPages;
    }

  //--------------------------------------------------------------------------

  public void
  putLeafPages(int leafPages)
    {
    m_leafPages = leafPages;
    }

  //--------------------------------------------------------------------------

  public bufferRange
  getCountryAndLanguageBr()
    {
    return m_countryAndLanguageBr;
    }

  //--------------------------------------------------------------------------

  public void
  putCountryAndLanguageBr(bufferRange r)
    {
    m_countryAndLanguageBr = r;
    }

  //--------------------------------------------------------------------------

  public bufferRange
  getSelFactAndTypeBr()
    {
    return m_selFactAndTypeBr;
    }

  //--------------------------------------------------------------------------

  public void
  putSelFactAndTypeBr(bufferRange r)
    {
    m_selFactAndTypeBr = r;
    }

  //--------------------------------------------------------------------------

  public static int
  sizeOf()
    {
    return m_sizeofStruct;
    }

  //--------------------------------------------------------------------------

  public void
  initialize()
    throws dbexcpException
      {
      // Only the in-memory fields change here; the bytes in m_range keep their old contents until
      // a later write with dir 1.
      m_indexlevel = 0;
      m_pages = 0;
      m_leafPages = 0;

      m_countryAndLanguageBr = bufferRange.getNullBufferRange();
      m_selFactAndTypeBr = bufferRange.getNullBufferRange();
      }

  //--------------------------------------------------------------------------

  public String
  toString()
    {
    String str = "btreeControlPageHdr(";
    str += "indexlevel=" + m_indexlevel;
    str += ", pages=" + m_pages;
    str += ", leafPages=" + m_leafPages;
    str += ")";
    return str;
    }

  //--------------------------------------------------------------------------
  // 0 = read from the buffer, 1 = write to the buffer, 2 = reset.
  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      bufferInputStream inStream;
      bufferOutputStream outStream;

      // Any dir other than 0, 1 or 2 falls to default and leaves both the fields and the buffer
      // unchanged.
      switch (dir)
        {
        case 1:
          outStream = new bufferOutputStream(m_range);

          outStream.putInt(m_indexlevel);
          outStream.putInt(m_pages);
          outStream.putInt(m_leafPages);
          // The variable parts are written after the 12 fixed bytes, each with its length, so
          // where the second one starts depends on the first one's length.
          outStream.putBufferWithLength(m_countryAndLanguageBr);
          outStream.putBufferWithLength(m_selFactAndTypeBr);
          break;

        case 0:
          inStream = new bufferInputStream(m_range);

          // These gets must mirror the puts in case 1 exactly; swapping any two would load a value
          // into the wrong field.
          m_indexlevel = inStream.getInt();
          m_pages = inStream.getInt();
          m_leafPages = inStream.getInt();
          m_countryAndLanguageBr = inStream.getBufferWithLength();
          m_selFactAndTypeBr = inStream.getBufferWithLength();
          break;

        case 2:
          initialize();
          break;

        default:
          break;
        }
      }
    }
