package com.taldevex.table;

import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.nio.ByteBuffer;
import java.util.Arrays;

//------------------------------------------------------------------------------
// The control page of a table; its id is the table's. Its next page id is
// the first row page: the row pages form a ring from the control page back
// to it (the ring of the control page alone: no row page). Then:
//
//   16 int last row page             24 int first LOB page
//   20 int number of row pages       28 int last LOB page
//   32 the auto-increment value, 80 its increment: each a length byte and
//      the dtNumber bytes (length 0: not set)
//
// The table's LOB pages form a chain (next page ids, 0 at the end); a LOB
// takes a run of it.
//------------------------------------------------------------------------------

public class
tableControlPage
extends dpageDataPage
  {
  /**
   * The header fields start at 16 because the bytes before them are the page's own header, which
   * holds the next page id. initialize never clears those bytes.
   */
  private static final int m_LastOffset = 16;
  private static final int m_PagesOffset = 20;
  private static final int m_FirstLobOffset = 24;
  private static final int m_LastLobOffset = 28;
  /**
   * The value field spans 48 bytes (32 to 79): one length byte, then at most 47 bytes of the
   * number.
   */
  private static final int m_ValueOffset = 32;
  private static final int m_DeltaOffset = 80;

  /**
   * This wraps the page's own bytes, so every put through it changes the page. ByteBuffer is
   * big-endian by default, and so are these ints.
   */
  private ByteBuffer m_Buffer = ByteBuffer.wrap(getPageBytes());
  /**
   * The auto-increment field last set, as it was before (for its log record).
   */
  private byte []m_AutoIncrementBefore = new byte[0];

  //--------------------------------------------------------------------------

  public
  tableControlPage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------
  // The current transaction, holding the writer lock; null for a temporary
  // table.
  //--------------------------------------------------------------------------

  transxnBase
  getWriter()
    throws dbexcpException
      {
      // A negative page id means a temporary table. It takes no lock, and its changes are ended
      // with a null transaction.
      if (getPageId() < 0)
        {
        return null;
        }
      transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
      // The writer lock on the table is taken before any change to its pages.
      btreeStatic.lockForWrite(getPageId(), txn);
      return txn;
      }

  //--------------------------------------------------------------------------
  // Makes the page the control page of an empty table (logged).
  //--------------------------------------------------------------------------

  public void
  initialize()
    throws dbexcpException
      {
      transxnBase txn = getWriter();
      btreeStatic.beginChange(this);
      // This clears everything from offset 16 to the end. The LOB ids become 0 (no chain), the
      // page count becomes 0, and both auto-increment lengths become 0 (unset).
      Arrays.fill(getPageBytes(), m_LastOffset, PAGE_SIZE, (byte) 0);
      // Next and last both point to the page itself, which is the ring with no row pages.
      putNextPageId(getPageId());
      m_Buffer.putInt(m_LastOffset, getPageId());
      btreeStatic.endChange(this, txn);
      }

  //--------------------------------------------------------------------------

  public int
  getFirstPageId()
      {
      return getNextPageId();
      }

  //--------------------------------------------------------------------------

  public int
  getLastPageId()
      {
      return m_Buffer.getInt(m_LastOffset);
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfPages()
      {
      return m_Buffer.getInt(m_PagesOffset);
      }

  //--------------------------------------------------------------------------
  // Counts the rows of the row pages.
  //--------------------------------------------------------------------------

  public int
  getNumberOfRows()
    throws dbexcpException
      {
      int rows = 0;
      // The walk ends when the ring comes back to the control page. With no row pages the first id
      // is the page's own, so the count is 0.
      for (int pageId = getFirstPageId(); pageId != getPageId(); )
        {
        tableRowExtentPage page = tableStatic.getRowPage(pageId);
        // Reading takes latch mode 1, while the changing methods here take mode 2.
        page.getLatch((byte) 1);
        for (int slot = 0; slot < page.getSlotCount(); slot++)
          {
          // A slot whose image is null holds no row.
          rows += page.getImage(slot) == null ? 0 : 1;
          }
        // The next id is read while the page is still latched and pinned.
        pageId = page.getNextPageId();
        page.releaseLatchAndPage();
        }
      return rows;
      }

  //--------------------------------------------------------------------------
  // Adds an empty row page at the end of the ring.
  //--------------------------------------------------------------------------

  public void
  addNewPage()
    throws dbexcpException
      {
      transxnBase txn = getWriter();
      tableRowExtentPage page = (tableRowExtentPage) btreeStatic.newPage(tableStatic.m_RowPageFactory, getPageId());
      // The control page stays exclusively latched until the ring and its header agree again.
      getLatch((byte) 2);
      try
        {
        btreeStatic.beginChange(page);
        page.initialize();
        // The new page points back to the control page, which closes the ring with it as the last
        // page.
        page.putNextPageId(getPageId());
        btreeStatic.endChange(page, txn);
        // If the ring already has row pages, the old last page is linked to the new one. Otherwise
        // the control page's own next id is set, below.
        if (getLastPageId() != getPageId())
          {
          relink(tableStatic.getRowPage(getLastPageId()), page.getPageId(), txn);
          }
        btreeStatic.beginChange(this);
        // This test must read the last page id before the put below overwrites it.
        if (getLastPageId() == getPageId())
          {
          putNextPageId(page.getPageId());
          }
        m_Buffer.putInt(m_LastOffset, page.getPageId());
        m_Buffer.putInt(m_PagesOffset, getNumberOfPages() + 1);
        btreeStatic.endChange(this, txn);
        }
      finally
        {
        // Both the latch and the new page's pin are released even when a change throws.
        releaseLatch();
        page.releasePage();
        }
      }

  //--------------------------------------------------------------------------
  // Sets the next page id of page (pinned; released) to nextPageId.
  //--------------------------------------------------------------------------

  private static void
  relink(cacheCorePage page, int nextPageId, transxnBase txn)
    throws dbexcpException
      {
      // The caller passes the page pinned; this latches it, logs the change, and releases both
      // latch and pin.
      page.getLatch((byte) 2);
      btreeStatic.beginChange(page);
      page.putNextPageId(nextPageId);
      btreeStatic.endChange(page, txn);
      page.releaseLatchAndPage();
      }

  //--------------------------------------------------------------------------
  // The auto-increment field (7 the value, 6 the increment); null if unset.
  //--------------------------------------------------------------------------

  byte []
  getAutoIncrementField(int recType)
      {
      // Any recType other than 7 selects the increment field.
      int offset = recType == 7 ? m_ValueOffset : m_DeltaOffset;
      int length = getPageBytes()[offset];
      // A length of 0 gives null, not an empty array.
      return length == 0 ? null : Arrays.copyOfRange(getPageBytes(), offset + 1, offset + 1 + length);
      }

  //--------------------------------------------------------------------------

  void
  putAutoIncrementField(int recType, byte []value)
      {
      int offset = recType == 7 ? m_ValueOffset : m_DeltaOffset;
      byte []before = getAutoIncrementField(recType);
      // The previous bytes are kept for the log record's before image. An unset field is kept as
      // an empty array, so when redo or undo writes it back it is stored with length 0, which is
      // unset again.
      m_AutoIncrementBefore = before == null ? new byte[0] : before;
      // The length is kept in one byte. Bytes of a longer earlier value beyond the new length stay
      // on the page but are never read.
      getPageBytes()[offset] = (byte) value.length;
      System.arraycopy(value, 0, getPageBytes(), offset + 1, value.length);
      }

  //--------------------------------------------------------------------------

  byte []
  getAutoIncrementBefore()
      {
      return m_AutoIncrementBefore;
      }

  //--------------------------------------------------------------------------

  private dtNumber
  getAutoIncrement(int recType)
      {
      byte []value = getAutoIncrementField(recType);
      if (value == null)
        {
        return null;
        }
      dtNumber number = new dtNumber();
      number.setBufferRange(new bufferRange(value));
      return number;
      }

  //--------------------------------------------------------------------------
  // The value after the last one given (1 first), as a number of sqlType;
  // it becomes the last one given. The caller holds the exclusive latch.
  //--------------------------------------------------------------------------

  public dtNumber
  getNextAutoIncrementValue(int sqlType)
    throws dbexcpException
      {
      dtNumber value = getAutoIncrement(7);
      dtNumber delta = getAutoIncrement(6);
      // next starts as 1. It is the first value when none was given, and the step when no
      // increment is set.
      dtNumber next = new dtNumber("1");
      if (value == null)
        {
        next.convertToType(sqlType, 0, 0);
        }
      else
        {
        // For example, a last value of 5 with increment 3 gives 8; with no increment set it gives
        // 6.
        next.compute('+', value, delta == null ? next : delta, sqlType);
        }
      // The new value is stored as the last one given before it is returned.
      putAutoIncrementField(7, next.getBufferRange().toByteArray());
      return next;
      }

  //--------------------------------------------------------------------------
  // Makes value the last value given; with verify only if it is above the
  // last one. Returns whether it changed.
  //--------------------------------------------------------------------------

  public boolean
  setAutoIncrementValue(dtNumber value, boolean verify)
      {
      byte []last = getAutoIncrementField(7);
      // NULL is never stored. With verify, the comparison is bufferRange.compareTo on the stored
      // bytes. With no last value, any non-NULL value is taken.
      if (value.isNull() ||
          (verify && last != null && value.getBufferRange().compareTo(new bufferRange(last)) <= 0))
        {
        return false;
        }
      putAutoIncrementField(7, value.getBufferRange().toByteArray());
      return true;
      }

  //--------------------------------------------------------------------------

  public void
  putAutoIncrementDelta(bufferRange delta)
      {
      putAutoIncrementField(6, delta.toByteArray());
      }

  //--------------------------------------------------------------------------
  // The first LOB page of the table, unless it has one. One page size is
  // there, so the size asked for is not needed.
  //--------------------------------------------------------------------------

  public void
  allocateFirstLobPage(int size)
    throws dbexcpException
      {
      // initialize leaves this at 0, so 0 means the table has no LOB page yet.
      if (m_Buffer.getInt(m_FirstLobOffset) == 0)
        {
        // The page only has to exist, so its pin is released at once.
        allocateLobPage().releasePage();
        }
      }

  //--------------------------------------------------------------------------
  // A new LOB page at the end of the table's chain, pinned.
  //--------------------------------------------------------------------------

  public lobPage
  allocateLobPage()
    throws dbexcpException
      {
      transxnBase txn = getWriter();
      lobPage page = (lobPage) btreeStatic.newPage(tableStatic.m_LobPageFactory, getPageId());
      getLatch((byte) 2);
      try
        {
        page.getLatch((byte) 2);
        btreeStatic.beginChange(page);
        // The new page is written, logged, with the table's id and no data.
        page.putData(getPageId(), new byte[0], 0, 0);
        btreeStatic.endChange(page, txn);
        // Only the latch is let go. The page is returned still pinned, and the caller releases it.
        page.releaseLatch();
        int lastPageId = m_Buffer.getInt(m_LastLobOffset);
        // A last id of 0 means the chain is empty, so the new page also becomes the first one,
        // below.
        if (lastPageId != 0)
          {
          relink(tableStatic.getLobPage(lastPageId), page.getPageId(), txn);
          }
        btreeStatic.beginChange(this);
        if (lastPageId == 0)
          {
          m_Buffer.putInt(m_FirstLobOffset, page.getPageId());
          }
        m_Buffer.putInt(m_LastLobOffset, page.getPageId());
        btreeStatic.endChange(this, txn);
        }
      finally
        {
        releaseLatch();
        }
      return page;
      }

  //--------------------------------------------------------------------------
  // Takes the LOB pages from fromPageId up to toPageId (0: the end) out of
  // the chain; they are freed when the transaction commits.
  //--------------------------------------------------------------------------

  public void
  removeLobPages(int fromPageId, int toPageId)
    throws dbexcpException
      {
      transxnBase txn = getWriter();
      getLatch((byte) 2);
      try
        {
        int prevPageId = 0;
        // This finds the page before fromPageId, which must be in the chain. prevPageId stays 0
        // when fromPageId is the first page.
        for (int pageId = m_Buffer.getInt(m_FirstLobOffset); pageId != fromPageId; )
          {
          prevPageId = pageId;
          pageId = nextPageId(pageId, false);
          }
        // The page before the run is linked past it, to toPageId. When the run starts the chain,
        // the first id becomes toPageId instead.
        if (prevPageId != 0)
          {
          relink(tableStatic.getLobPage(prevPageId), toPageId, txn);
          }
        btreeStatic.beginChange(this);
        if (prevPageId == 0)
          {
          m_Buffer.putInt(m_FirstLobOffset, toPageId);
          }
        // When the run reaches the end, the page before it becomes the last one, or 0 when the
        // chain is now empty.
        if (toPageId == 0)
          {
          m_Buffer.putInt(m_LastLobOffset, prevPageId);
          }
        btreeStatic.endChange(this, txn);
        // The chain is relinked and logged before the run's pages are freed. toPageId itself is
        // kept.
        for (int pageId = fromPageId; pageId != toPageId && pageId != 0; )
          {
          pageId = nextPageId(pageId, true);
          }
        }
      finally
        {
        releaseLatch();
        }
      }

  //--------------------------------------------------------------------------
  // The next page id of the page, which free frees (when the transaction
  // commits).
  //--------------------------------------------------------------------------

  private static int
  nextPageId(int pageId, boolean free)
    throws dbexcpException
      {
      cacheCorePage page = btreeStatic.fetchPage(pageId, null);
      // The next id is read before the page is freed, and the pin is released either way.
      int nextPageId = page.getNextPageId();
      if (free)
        {
        page.freePage();
        }
      page.releasePage();
      return nextPageId;
      }

  //--------------------------------------------------------------------------
  // These free when the transaction commits: the row pages, the LOB pages,
  // the control page.
  //--------------------------------------------------------------------------

  public void
  freeExtentPageChain()
    throws dbexcpException
      {
      // Only row pages are freed here, because the walk stops at the control page's own id.
      for (int pageId = getFirstPageId(); pageId != getPageId(); )
        {
        pageId = nextPageId(pageId, true);
        }
      }

  //--------------------------------------------------------------------------

  public void
  freeLobPageChain()
    throws dbexcpException
      {
      // 0 ends the LOB chain.
      for (int pageId = m_Buffer.getInt(m_FirstLobOffset); pageId != 0; )
        {
        pageId = nextPageId(pageId, true);
        }
      }

  //--------------------------------------------------------------------------

  public void
  deferFreePageChain()
    throws dbexcpException
      {
      freePage();
      }
  }
