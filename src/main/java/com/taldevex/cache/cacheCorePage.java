package com.taldevex.cache;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrLog;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

import java.util.Arrays;

//------------------------------------------------------------------------------
// A page of the database file in the cache: PAGE_SIZE bytes, allocated with
// the object and never replaced. While a page is pinned, the cache hands out
// this one object for its id. Every page starts with a common header:
//
//    0 int page id      4 int, int  page LSN (file 0: never logged)
//   12 int next page id (a chain link: free list, row-page ring, leaf chain)
//
// Subclasses (btreePage, tableControlPage, ...):
// - have a constructor (int pageId) calling super(pageId) and a
//   cacheIPageFactory building them; cacheManager.getPage(id, factory)
//   returns the page pinned, its bytes read and synchronizeDataBlock(0) run.
//   spmgrStatic.allocatePage(factory, ...) gives a new zeroed page.
// - lay their fields over getPageBytes() from PAGE_HEADER_SIZE on (or over
//   dpageDataPage.getUsableRange()) in synchronizeDataBlock(dir), calling
//   super.synchronizeDataBlock(dir) first: 0 reads the bytes into the fields,
//   1 writes the fields into the bytes. 0 must rebuild every in-memory state
//   from the bytes, since redo and undo change the bytes under the object;
//   1 must be harmless to repeat, since the cache calls it before each write.
// - latch the page before use: getLatch(1) shared, getLatch(2) exclusive
//   (again by the thread holding it exclusively: nested; no upgrade from
//   shared); releaseLatch() gives up the last one taken, by whatever thread.
//   releasePage() unpins; a page object must not be used after it.
// - change a page only under the exclusive latch, and log the change before
//   releasing it: either prepareForModify(), change the fields, then
//   logModify(logType, txn), which logs the changed bytes as one spmgrLog
//   record (redone and undone physically); or write a walLogRecord subclass
//   of your own and pass its LSN to setLSN().
// - The cache writes a page only after synchronizeDataBlock(1), and only once
//   the log holds the page LSN (write-ahead rule).
//------------------------------------------------------------------------------

public class
cacheCorePage
implements cacheConstants
  {
  private int m_PageId;
  /**
   * The array is allocated once with the object and never replaced, so getPageBytes can be kept
   * while the page is pinned.
   */
  private byte []m_Bytes = new byte[PAGE_SIZE];
  private int m_LsnFileNumber;
  private int m_LsnOffset;
  private int m_NextPageId;
  /**
   * The bytes as prepareForModify found them, until logModify.
   */
  private byte []m_BeforeImage;
  private int m_SharedLatches;
  private Thread m_ExclusiveOwner;
  private int m_ExclusiveLatches;
  int m_PinCount;
  boolean m_Dirty;
  cacheIPageFactory m_Factory;

  //--------------------------------------------------------------------------

  protected
  cacheCorePage(int pageId)
      {
      m_PageId = pageId;
      }

  //--------------------------------------------------------------------------

  public int
  getPageId()
      {
      return m_PageId;
      }

  //--------------------------------------------------------------------------

  public byte []
  getPageBytes()
      {
      return m_Bytes;
      }

  //--------------------------------------------------------------------------

  public int
  getLsnFileNumber()
      {
      return m_LsnFileNumber;
      }

  //--------------------------------------------------------------------------

  public int
  getLsnOffset()
      {
      return m_LsnOffset;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getLSN()
      {
      return new walLSN(m_LsnFileNumber, m_LsnOffset);
      }

  //--------------------------------------------------------------------------
  // The LSN of the last record that changed the page; the page is to be
  // written.
  //--------------------------------------------------------------------------

  public void
  setLSN(walLSN lsn)
      {
      // Only the fields change here. The header bytes get the LSN at the next
      // synchronizeDataBlock(1), which the cache runs before writing.
      m_LsnFileNumber = lsn.getFileNumber();
      m_LsnOffset = lsn.getBytesOffset();
      m_Dirty = true;
      }

  //--------------------------------------------------------------------------

  public int
  getNextPageId()
      {
      return m_NextPageId;
      }

  //--------------------------------------------------------------------------

  public void
  putNextPageId(int pageId)
      {
      m_NextPageId = pageId;
      }

  //--------------------------------------------------------------------------
  // The next page of the chain, pinned, or null at the end (next page id 0).
  //--------------------------------------------------------------------------

  public cacheCorePage
  getNextPage(cacheIPageFactory factory)
    throws dbexcpException
      {
      // Next page id 0 ends a chain, so page 0 never appears as a successor.
      return m_NextPageId == 0 ? null : cacheManager.getCacheManager().getPage(m_NextPageId, factory);
      }

  //--------------------------------------------------------------------------
  // mode 1 shared, 2 exclusive.
  //--------------------------------------------------------------------------

  public synchronized void
  getLatch(byte mode)
    throws dbexcpException
      {
      Thread thread = Thread.currentThread();
      // Any request from the exclusive holder, even mode 1, only counts up, and each one needs its
      // own releaseLatch.
      if (m_ExclusiveOwner == thread)
        {
        m_ExclusiveLatches++;
        return;
        }
      try
        {
        // A shared request waits only for an exclusive holder. An exclusive request also waits for
        // the shared latches to drain, including one this thread holds, so asking for an upgrade
        // never returns. New shared latches are still granted while an exclusive request waits.
        while (m_ExclusiveOwner != null || (mode == 2 && m_SharedLatches > 0))
          {
          wait();
          }
        }
      catch (InterruptedException e)
        {
        // No latch is taken when the wait is interrupted.
        throw new dbexcpException(61005, new Object[]{m_PageId});
        }
      if (mode == 2)
        {
        m_ExclusiveOwner = thread;
        m_ExclusiveLatches = 1;
        }
      else
        {
        m_SharedLatches++;
        }
      }

  //--------------------------------------------------------------------------

  public synchronized void
  releaseLatch()
      {
      // The latch state decides, not the caller. Exclusive and shared counts are never both
      // nonzero, because each mode is granted only when the other is absent. A release with no
      // latch held only notifies.
      if (m_ExclusiveOwner != null)
        {
        if (--m_ExclusiveLatches == 0)
          {
          m_ExclusiveOwner = null;
          }
        }
      else if (m_SharedLatches > 0)
        {
        m_SharedLatches--;
        }
      // Shared and exclusive waiters share this monitor, so all of them are woken and each
      // rechecks its own condition.
      notifyAll();
      }

  //--------------------------------------------------------------------------

  public void
  releasePage()
      {
      cacheManager.getCacheManager().releasePage(this);
      }

  //--------------------------------------------------------------------------

  public void
  releaseLatchAndPage()
      {
      // The latch goes first because the object must not be used once it is unpinned.
      releaseLatch();
      releasePage();
      }

  //--------------------------------------------------------------------------
  // Marks the page changed and, unless a change is already pending, keeps
  // its bytes for logModify.
  //--------------------------------------------------------------------------

  public void
  prepareForModify()
    throws dbexcpException
      {
      m_Dirty = true;
      // A nested prepare keeps the first image, so a single logModify covers every change made
      // since then.
      if (m_BeforeImage == null)
        {
        // Fields changed but not yet written to the bytes would otherwise be missing from the
        // before image and would show up as part of this change.
        synchronizeDataBlock(1);
        m_BeforeImage = m_Bytes.clone();
        }
      }

  //--------------------------------------------------------------------------
  // Logs the bytes changed since prepareForModify (after the page LSN) as one
  // spmgrLog record of logType in txn (null: no transaction) and sets the
  // page LSN to it. Returns the LSN, or null when no byte changed.
  //--------------------------------------------------------------------------

  public walLSN
  logModify(int logType, transxnBase txn)
    throws dbexcpException
      {
      // This writes the fields into the bytes so the comparison sees them. It must follow
      // prepareForModify, because before is null otherwise.
      synchronizeDataBlock(1);
      byte []before = m_BeforeImage;
      // Clearing the image before anything can throw lets the next prepareForModify take a fresh
      // one.
      m_BeforeImage = null;
      // The comparison starts at byte 12, skipping the page id and the LSN, which setLSN itself
      // changes. The next page id at byte 12 is compared.
      int first = 12;
      int end = PAGE_SIZE;
      // Equal bytes are trimmed from both ends only. If bytes 20 and 30 change, one 11-byte record
      // at 20 is logged, unchanged bytes between them included.
      while (first < end && before[first] == m_Bytes[first])
        {
        first++;
        }
      while (end > first && before[end - 1] == m_Bytes[end - 1])
        {
        end--;
        }
      if (first == end)
        {
        // No record is written and the LSN stays. The page stays marked dirty by prepareForModify.
        return null;
        }
      spmgrLog record = new spmgrLog(m_PageId, first, Arrays.copyOfRange(before, first, end),
                                     Arrays.copyOfRange(m_Bytes, first, end));
      walLSN lsn = record.write(txn, logType, null);
      setLSN(lsn);
      return lsn;
      }

  //--------------------------------------------------------------------------
  // The page goes back to the free list when the current transaction
  // commits; until then it stays as it is.
  //--------------------------------------------------------------------------

  public void
  freePage()
    throws dbexcpException
      {
      transxnManager.getTxnManager().getCurrentTransaction().deferFreePage(m_PageId);
      }

  //--------------------------------------------------------------------------
  // 0 reads the header fields from the bytes, 1 writes them (the page id
  // comes from the constructor).
  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      // The range covers only the 16-byte header, which is exactly four ints.
      bufferRange range = new bufferRange(m_Bytes, 0, PAGE_HEADER_SIZE);
      if (dir == 0)
        {
        bufferInputStream in = new bufferInputStream(range);
        // The id stored in the bytes is skipped; the id given to the constructor is kept.
        in.getInt();
        m_LsnFileNumber = in.getInt();
        m_LsnOffset = in.getInt();
        m_NextPageId = in.getInt();
        }
      else if (dir == 1)
        {
        bufferOutputStream out = new bufferOutputStream(range);
        out.putInt(m_PageId);
        out.putInt(m_LsnFileNumber);
        out.putInt(m_LsnOffset);
        out.putInt(m_NextPageId);
        }
      }
  }
