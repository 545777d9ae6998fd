package com.taldevex.btree;

import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walConstants;

import java.lang.ref.WeakReference;
import java.util.HashMap;

//------------------------------------------------------------------------------
// Pages of btrees and tables.
//
// Temporary btrees and tables live in memory-only pages with negative ids,
// never logged. The pages of one temporary object form a space (id -> page);
// whoever uses the object holds the space, and the pages go when it is no
// longer held.
//
// Writers: one transaction at a time changes logged pages. It takes the
// database-wide writer lock (exclusive, through the lock manager) before its
// first change and keeps it to its end. Undo is then sound: no other
// transaction changed the pages between a change and its undo. Readers take
// no such lock; they latch pages and lock rows.
//------------------------------------------------------------------------------

public class
btreeStatic
implements cacheConstants
  {
  /**
   * Page constructors are used as factories: the cache builds a btreePage or btreeControlPage from
   * a page id.
   */
  static cacheIPageFactory m_PageFactory = btreePage::new;
  static cacheIPageFactory m_ControlPageFactory = btreeControlPage::new;
  /**
   * Only this object's identity matters: it is one lock resource for the whole database.
   */
  private static final Object m_WriterLock = new Object();
  /**
   * The references are weak, so this map does not keep a space alive.
   */
  private static HashMap<Integer, WeakReference<HashMap<Integer, cacheCorePage>>> m_TempPages =
      new HashMap<Integer, WeakReference<HashMap<Integer, cacheCorePage>>>();
  private static int m_LastTempPageId;

  //--------------------------------------------------------------------------

  public static btreePage
  getPage(int pageId)
    throws dbexcpException
      {
      return (btreePage) fetchPage(pageId, m_PageFactory);
      }

  //--------------------------------------------------------------------------
  // The root of the btree of the control page (its next page id), pinned.
  //--------------------------------------------------------------------------

  public static btreePage
  getRootPage(int controlPageId)
    throws dbexcpException
      {
      cacheCorePage controlPage = fetchPage(controlPageId, m_ControlPageFactory);
      // The control page is latched only to read the root id. The root is fetched after the latch
      // is gone, so it may no longer be the root when the caller latches it;
      // latchThisAndReleaseParent checks for that.
      controlPage.getLatch((byte) 1);
      int rootPageId = controlPage.getNextPageId();
      controlPage.releaseLatchAndPage();
      return getPage(rootPageId);
      }

  //--------------------------------------------------------------------------

  static btreeControlPage
  getControlPage(int controlPageId)
    throws dbexcpException
      {
      return (btreeControlPage) fetchPage(controlPageId, m_ControlPageFactory);
      }

  //--------------------------------------------------------------------------
  // The control page, pinned and marked changed: what the caller sets is
  // written with the page, and logged with the page's next logged change.
  //--------------------------------------------------------------------------

  public static btreeControlPage
  getControlPageForModify(int controlPageId)
    throws dbexcpException
      {
      btreeControlPage controlPage = getControlPage(controlPageId);
      beginChange(controlPage);
      return controlPage;
      }

  //--------------------------------------------------------------------------
  // Any page, pinned: a temporary one from its space, else from the cache.
  //--------------------------------------------------------------------------

  public static cacheCorePage
  fetchPage(int pageId, cacheIPageFactory factory)
    throws dbexcpException
      {
      // Negative ids are temporary pages, which are never in the cache.
      return pageId < 0 ? getTempSpace(pageId).get(pageId) : cacheManager.getCacheManager().getPage(pageId, factory);
      }

  //--------------------------------------------------------------------------
  // A new zeroed page, pinned: in the space of the temporary page nearPageId,
  // or allocated in the database file when nearPageId is not negative.
  //--------------------------------------------------------------------------

  public static cacheCorePage
  newPage(cacheIPageFactory factory, int nearPageId)
    throws dbexcpException
      {
      // A temporary btree grows only inside its own space.
      return nearPageId < 0 ? newTempPage(factory, getTempSpace(nearPageId))
                            : spmgrStatic.allocatePage(factory, PAGE_SIZE, false);
      }

  //--------------------------------------------------------------------------
  // A new page in the temporary space (id -> page), which the caller holds.
  //--------------------------------------------------------------------------

  public static synchronized cacheCorePage
  newTempPage(cacheIPageFactory factory, HashMap<Integer, cacheCorePage> space)
    throws dbexcpException
      {
      // Ids count down from -1, so they never meet logged page ids. The method is synchronized for
      // this counter and the map.
      int pageId = --m_LastTempPageId;
      cacheCorePage page = factory.createPage(pageId);
      space.put(pageId, page);
      m_TempPages.put(pageId, new WeakReference<HashMap<Integer, cacheCorePage>>(space));
      // At every 1024th id (-1024, -2048, ...), entries whose space is gone are dropped, so the
      // map does not grow without end.
      if (pageId % 1024 == 0)
        {
        m_TempPages.values().removeIf(reference -> reference.get() == null);
        }
      return page;
      }

  //--------------------------------------------------------------------------
  // The space of a temporary page: holding it keeps its pages.
  //--------------------------------------------------------------------------

  public static synchronized HashMap<Integer, cacheCorePage>
  getTempSpace(int pageId)
      {
      WeakReference<HashMap<Integer, cacheCorePage>> space = m_TempPages.get(pageId);
      // Returns null when the id was never handed out or its space is gone.
      return space == null ? null : space.get();
      }

  //--------------------------------------------------------------------------
  // Takes the writer lock for txn before a change of the logged page
  // (pageId above 0).
  //--------------------------------------------------------------------------

  public static void
  lockForWrite(int pageId, transxnBase txn)
    throws dbexcpException
      {
      // Temporary pages, with negative ids, take no lock.
      if (pageId > 0)
        {
        transxnManager.getTxnManager().getLock(m_WriterLock, (byte) 5, true, txn);
        }
      }

  //--------------------------------------------------------------------------
  // A physical change of a logged page: beginChange, change the page, then
  // endChange logs the changed bytes (redo and undo) in txn.
  //--------------------------------------------------------------------------

  public static void
  beginChange(cacheCorePage page)
    throws dbexcpException
      {
      // Temporary pages are neither prepared nor logged.
      if (page.getPageId() > 0)
        {
        page.prepareForModify();
        }
      }

  //--------------------------------------------------------------------------

  public static void
  endChange(cacheCorePage page, transxnBase txn)
    throws dbexcpException
      {
      if (page.getPageId() > 0)
        {
        page.logModify(walConstants.LOG_REDO_UNDO, txn);
        }
      }
  }
