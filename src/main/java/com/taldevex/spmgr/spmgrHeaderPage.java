package com.taldevex.spmgr;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// Page 0 of the database file. After the common page header:
//
//   16 int page count (the id the next new page gets)
//   20 int head of the free-page list (0: empty; the list is chained through
//          the pages' next page ids)
//   24 int, int  LSN of the last checkpoint's begin record
//   32 int[32]   catalog slots: slot i holds the control page id of system
//                catalog i (1..31; 0 none), slot 0 is free for the catalog
//
// Changed like any page: under the exclusive latch, prepareForModify, the
// put methods, logModify.
//------------------------------------------------------------------------------

public class
spmgrHeaderPage
extends dpageDataPage
  {
  private int m_PageCount;
  private int m_FreeListHead;
  /**
   * A zero LSN until synchronizeDataBlock(0) reads one from the page.
   */
  private walLSN m_CheckPointLSN = new walLSN(0, 0);
  /**
   * 32 slots of 4 bytes each.
   */
  private int []m_CatalogSlots = new int[32];

  //--------------------------------------------------------------------------

  public
  spmgrHeaderPage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      super.synchronizeDataBlock(dir);
      // 0 reads the page bytes into the fields and 1 writes the fields back; any other value does
      // only the common header.
      if (dir == 0)
        {
        // The read order must match the write order below and the layout above: 4 + 4 + 8 + 32 × 4
        // = 144 bytes, from offset 16 to 160.
        bufferInputStream in = new bufferInputStream(getUsableRange());
        m_PageCount = in.getInt();
        m_FreeListHead = in.getInt();
        m_CheckPointLSN = new walLSN(in.getInt(), in.getInt());
        for (int i = 0; i < m_CatalogSlots.length; i++)
          {
          m_CatalogSlots[i] = in.getInt();
          }
        }
      else if (dir == 1)
        {
        bufferOutputStream out = new bufferOutputStream(getUsableRange());
        out.putInt(m_PageCount);
        out.putInt(m_FreeListHead);
        // The LSN is written as two ints, file number then byte offset, in the order it is read.
        out.putInt(m_CheckPointLSN.getFileNumber());
        out.putInt(m_CheckPointLSN.getBytesOffset());
        for (int i = 0; i < m_CatalogSlots.length; i++)
          {
          out.putInt(m_CatalogSlots[i]);
          }
        }
      }

  //--------------------------------------------------------------------------

  public int
  getPageCount()
      {
      return m_PageCount;
      }

  //--------------------------------------------------------------------------

  public void
  putPageCount(int pageCount)
      {
      // Only the field changes here; it reaches the page bytes at synchronizeDataBlock(1). The
      // other put methods work the same way.
      m_PageCount = pageCount;
      }

  //--------------------------------------------------------------------------

  int
  getFreeListHead()
      {
      return m_FreeListHead;
      }

  //--------------------------------------------------------------------------

  void
  putFreeListHead(int pageId)
      {
      m_FreeListHead = pageId;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getCheckPointLSN()
      {
      return m_CheckPointLSN;
      }

  //--------------------------------------------------------------------------

  public void
  putCheckPointLSN(walLSN lsn)
      {
      m_CheckPointLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public int
  getCatalogSlot(int slot)
      {
      // slot must be 0 to 31; any other value throws ArrayIndexOutOfBoundsException.
      return m_CatalogSlots[slot];
      }

  //--------------------------------------------------------------------------

  public void
  putCatalogSlot(int slot, int pageId)
      {
      m_CatalogSlots[slot] = pageId;
      }
  }
