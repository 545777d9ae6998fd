package com.taldevex.spmgr;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walConstants;

//------------------------------------------------------------------------------
// Page allocation. A page comes from the head of the free list, else from the
// end of the file. Allocating and freeing are logged redo only, with no
// transaction: they are never undone. A page allocated by a transaction that
// rolls back stays unused; a page is freed only once the transaction freeing
// it has committed (cacheCorePage.freePage, transxnCommit), so a rollback
// always finds its pages.
//------------------------------------------------------------------------------

public class
spmgrStatic
  {
  private static cacheIPageFactory m_HeaderPageFactory = spmgrHeaderPage::new;

  //--------------------------------------------------------------------------
  // Page 0, pinned.
  //--------------------------------------------------------------------------

  public static spmgrHeaderPage
  getHeaderPage()
    throws dbexcpException
      {
      return (spmgrHeaderPage) cacheManager.getCacheManager().getPage(0, m_HeaderPageFactory);
      }

  //--------------------------------------------------------------------------
  // A new page of the factory's type, pinned, its bytes zeroed (a logged
  // format). The database has one page size, so pageSize is not needed; nor
  // is the flag.
  //--------------------------------------------------------------------------

  public static cacheCorePage
  allocatePage(cacheIPageFactory factory, int pageSize, boolean flag)
    throws dbexcpException
      {
      cacheManager cache = cacheManager.getCacheManager();
      spmgrHeaderPage header = getHeaderPage();
      int pageId;
      // The header stays latched from reading the head or count to logging the change, so two
      // allocations cannot get the same page.
      header.getLatch((byte) 2);
      try
        {
        header.prepareForModify();
        pageId = header.getFreeListHead();
        if (pageId != 0)
          {
          cacheCorePage free = cache.getPage(pageId, null);
          // The free page's next id becomes the new head; the page is only read, then unpinned.
          header.putFreeListHead(free.getNextPageId());
          free.releasePage();
          }
        else
          {
          // Example: a page count of 7 gives page 7 and leaves the count at 8.
          pageId = header.getPageCount();
          header.putPageCount(pageId + 1);
          }
        header.logModify(walConstants.LOG_REDO, null);
        }
      finally
        {
        header.releaseLatchAndPage();
        }
      // Fetched after the header latch is released. The format is logged redo only, and its LSN
      // becomes the page's.
      cacheCorePage page = cache.getNewPage(pageId, factory);
      page.setLSN(new spmgrLog(pageId).write(null, walConstants.LOG_REDO, null));
      return page;
      }

  //--------------------------------------------------------------------------
  // Puts the page at the head of the free list now.
  //--------------------------------------------------------------------------

  public static void
  freePage(int pageId)
    throws dbexcpException
      {
      cacheCorePage page = cacheManager.getCacheManager().getPage(pageId, null);
      spmgrHeaderPage header = getHeaderPage();
      // The header is latched before the page and released after it.
      header.getLatch((byte) 2);
      page.getLatch((byte) 2);
      try
        {
        page.prepareForModify();
        // The page links to the old head before the header points at the page.
        page.putNextPageId(header.getFreeListHead());
        page.logModify(walConstants.LOG_REDO, null);
        header.prepareForModify();
        header.putFreeListHead(pageId);
        header.logModify(walConstants.LOG_REDO, null);
        }
      finally
        {
        page.releaseLatchAndPage();
        header.releaseLatchAndPage();
        }
      }
  }
