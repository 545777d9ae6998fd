package com.taldevex.lob;

import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtLob;
import com.taldevex.ref.refTable;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

//------------------------------------------------------------------------------
// The data of a LOB value. Up to m_InlineSize bytes it stays in the row (a
// plain range); larger, it goes to a run of the table's LOB pages and the
// row holds an indirect range, the locator: int first page, int last page,
// int length.
//------------------------------------------------------------------------------

public class
lobAccess
  {
  /**
   * Inclusive: a 512-byte value stays in the row, one of 513 bytes goes to pages.
   */
  private static final int m_InlineSize = 512;

  private bufferRange m_Range;

  //--------------------------------------------------------------------------

  public
  lobAccess()
      {
      }

  //--------------------------------------------------------------------------
  // The LOB of a stored value (plain, or a locator).
  //--------------------------------------------------------------------------

  public
  lobAccess(bufferRange range)
      {
      m_Range = range;
      }

  //--------------------------------------------------------------------------
  // The value, as stored in the row.
  //--------------------------------------------------------------------------

  public bufferRange
  getBufferRange()
      {
      return m_Range;
      }

  //--------------------------------------------------------------------------
  // Stores a copy of the data of source as a LOB of table (the target's
  // table), in the current transaction.
  //--------------------------------------------------------------------------

  public void
  createLob(refTable table, dtBase target, dtBase source)
    throws dbexcpException
      {
      byte []data;
      try
        {
        // The whole source is read into memory; a stored value, plain or a locator, is read
        // through its own LOB, so a copy gets pages of its own.
        data = (source instanceof dtLob ? ((dtLob) source).getInputStream()
                                        : new lobAccess(source.getBufferRange()).getInputStream()).readAllBytes();
        }
      catch (IOException e)
        {
        throw new dbexcpException(82001, e.toString());
        }
      if (data.length <= m_InlineSize)
        {
        m_Range = new bufferRange(data);
        return;
        }
      tableAccess access = table.getTableAccess();
      transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
      int first = 0;
      int last = 0;
      // One page per CAPACITY bytes: a value of 2.5 times CAPACITY takes three pages, the last
      // half full.
      for (int offset = 0; offset < data.length; offset += lobPage.CAPACITY)
        {
        lobPage page = access.allocateLobPage();
        page.getLatch((byte) 2);
        btreeStatic.beginChange(page);
        page.putData(access.getPageId(), data, offset, Math.min(lobPage.CAPACITY, data.length - offset));
        btreeStatic.endChange(page, txn);
        page.releaseLatchAndPage();
        // The first page's id is kept; 0 stands for none, as 0 also ends a page chain.
        first = first == 0 ? page.getPageId() : first;
        last = page.getPageId();
        }
      // Twelve bytes, big-endian as ByteBuffer writes them: first page, last page, length.
      m_Range = new bufferRange(ByteBuffer.allocate(12).putInt(first).putInt(last).putInt(data.length).array());
      m_Range.setIndirect(true);
      }

  //--------------------------------------------------------------------------
  // Frees the LOB pages of the value (when the transaction commits).
  //--------------------------------------------------------------------------

  public void
  deleteLob(refTable table)
    throws dbexcpException
      {
      if (m_Range.isIndirect())
        {
        // Only the two page ids are read; the length is not needed to free.
        ByteBuffer locator = ByteBuffer.wrap(m_Range.getBytes(), m_Range.getOffset(), 8);
        int first = locator.getInt();
        lobPage last = tableStatic.getLobPage(locator.getInt());
        // The page after the last is where the freeing stops, so only this value's run leaves the
        // chain.
        int next = last.getNextPageId();
        last.releasePage();
        table.getTableAccess().freeLobPageChain(first, next);
        }
      }

  //--------------------------------------------------------------------------
  // The data.
  //--------------------------------------------------------------------------

  public InputStream
  getInputStream()
    throws dbexcpException
      {
      if (!m_Range.isIndirect())
        {
        return new ByteArrayInputStream(m_Range.getBytes(), m_Range.getOffset(), m_Range.getLength());
        }
      // The pages are followed by their next ids from the first; each page's own byte count sizes
      // its data, not the locator's length.
      ByteBuffer locator = ByteBuffer.wrap(m_Range.getBytes(), m_Range.getOffset(), 8);
      int pageId = locator.getInt();
      int last = locator.getInt();
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      while (true)
        {
        lobPage page = tableStatic.getLobPage(pageId);
        page.getLatch((byte) 1);
        data.writeBytes(page.getData());
        pageId = page.getNextPageId();
        page.releaseLatchAndPage();
        // Tested after the read, so the last page's data is included; a one-page value has first
        // equal to last.
        if (page.getPageId() == last)
          {
          return new ByteArrayInputStream(data.toByteArray());
          }
        }
      }
  }
