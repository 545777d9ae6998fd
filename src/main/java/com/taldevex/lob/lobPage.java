package com.taldevex.lob;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.table.tableStatic;

import java.nio.ByteBuffer;
import java.util.Arrays;

//------------------------------------------------------------------------------
// A page of LOB data. After the common page header (its next page id is the
// next LOB page of the table's chain, 0 at the end):
//   16 int  control page id of the table     20 int  bytes of data
//   24 ...  the data
//------------------------------------------------------------------------------

public class
lobPage
extends dpageDataPage
  {
  /**
   * The 24 header bytes shown above leave the rest of the page for data.
   */
  static final int CAPACITY = PAGE_SIZE - 24;

  /**
   * Only absolute gets and puts are used, so the buffer's position never matters.
   */
  private ByteBuffer m_Buffer = ByteBuffer.wrap(getPageBytes());

  //--------------------------------------------------------------------------

  public
  lobPage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------
  // Makes the page a LOB page of the table holding length bytes of data from
  // offset on.
  //--------------------------------------------------------------------------

  public void
  putData(int controlPageId, byte []data, int offset, int length)
      {
      // length must be at most CAPACITY, as createLob keeps it.
      m_Buffer.putInt(16, controlPageId).putInt(20, length);
      System.arraycopy(data, offset, getPageBytes(), 24, length);
      }

  //--------------------------------------------------------------------------

  byte []
  getData()
      {
      // The stored count bounds the copy, so a last page partly full gives only its own bytes.
      return Arrays.copyOfRange(getPageBytes(), 24, 24 + m_Buffer.getInt(20));
      }

  //--------------------------------------------------------------------------
  // Takes this page and the ones after it, up to toPage (null: the end), out
  // of the table's chain; they are freed when the transaction commits.
  //--------------------------------------------------------------------------

  public void
  splitPageChain(lobPage toPage)
    throws dbexcpException
      {
      // 0 stands for the chain's end when no toPage is given.
      tableStatic.getControlPage(m_Buffer.getInt(16)).removeLobPages(getPageId(), toPage == null ? 0 : toPage.getPageId());
      }
  }
