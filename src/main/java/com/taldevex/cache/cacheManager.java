package com.taldevex.cache;

import com.taldevex.ckpoint.ckpointLogRecord;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;
import com.taldevex.dpage.dpageDataPage;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.spmgr.spmgrHeaderPage;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogFile;
import com.taldevex.wal.walManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

//------------------------------------------------------------------------------
// The page cache of the one open database: <database home>/<name>.tdb, pages
// of PAGE_SIZE bytes, page 0 the header page (spmgrHeaderPage). Pages are
// kept in least-recently-used order; past the cache size an unpinned page is
// dropped to make room, after being written if it changed. A pinned page is
// never dropped. A page is written only after its log records (write-ahead
// rule).
//------------------------------------------------------------------------------

public class
cacheManager
implements cacheConstants
  {
  /**
   * Created when the class loads. Every caller shares this one cache, which serves whichever
   * database is open.
   */
  private static cacheManager m_CacheManager = new cacheManager();

  /**
   * The true argument keeps the map in access order. Every get or put moves the entry to the end,
   * so iteration starts at the least recently used page, and makeRoom depends on that.
   */
  private LinkedHashMap<Integer, cacheCorePage> m_Pages = new LinkedHashMap<Integer, cacheCorePage>(16, 0.75f, true);
  private RandomAccessFile m_File;
  private String m_DatabaseName;
  private boolean m_ReadOnly;

  //--------------------------------------------------------------------------

  public static cacheManager
  getCacheManager()
      {
      return m_CacheManager;
      }

  //--------------------------------------------------------------------------
  // The page, pinned. factory null takes whatever object the cache holds, or
  // a dpageDataPage. An unpinned page held as another type is built again
  // with the factory, from its bytes.
  //--------------------------------------------------------------------------

  public cacheCorePage
  getPage(int pageId, cacheIPageFactory factory)
    throws dbexcpException
      {
      return getPage(pageId, factory, false);
      }

  //--------------------------------------------------------------------------
  // A new page object with zeroed bytes, pinned, in place of what the cache
  // holds for the id (spmgrStatic.allocatePage).
  //--------------------------------------------------------------------------

  public cacheCorePage
  getNewPage(int pageId, cacheIPageFactory factory)
    throws dbexcpException
      {
      return getPage(pageId, factory, true);
      }

  //--------------------------------------------------------------------------

  private synchronized cacheCorePage
  getPage(int pageId, cacheIPageFactory factory, boolean zeroed)
    throws dbexcpException
      {
      // This get counts as an access, so the page moves to the most recent end even when it is
      // rebuilt below.
      cacheCorePage old = m_Pages.get(pageId);
      cacheCorePage page = old;
      // A new object is built for a new page, for an id not held, or for an unpinned page held
      // under another factory class. A pinned page is handed back as whatever type it has. A null
      // factory never forces a rebuild.
      if (zeroed || old == null ||
          (old.m_PinCount == 0 && factory != null &&
           (old.m_Factory == null || old.m_Factory.getClass() != factory.getClass())))
        {
        // The cache only grows when the id is not held. Replacing an object keeps the size the
        // same.
        if (old == null)
          {
          makeRoom();
          }
        page = factory == null ? new dpageDataPage(pageId) : factory.createPage(pageId);
        page.m_Factory = factory;
        // A new page starts dirty, so it reaches the file even if it is never changed.
        page.m_Dirty = zeroed;
        if (!zeroed)
          {
          if (old != null)
            {
            // Moves the old object's fields into its bytes before the copy, so the new object
            // starts from its latest state.
            old.synchronizeDataBlock(1);
            System.arraycopy(old.getPageBytes(), 0, page.getPageBytes(), 0, PAGE_SIZE);
            // Unwritten changes stay marked, so they are written before the page is dropped.
            page.m_Dirty = old.m_Dirty;
            }
          else
            {
            // A page that lies past the end of the file keeps the bytes the factory gave it.
            readPage(page);
            }
          // Loads the new object's fields from its bytes.
          page.synchronizeDataBlock(0);
          }
        m_Pages.put(pageId, page);
        }
      // Every page returned is pinned, and each caller must give it back with releasePage.
      page.m_PinCount++;
      return page;
      }

  //--------------------------------------------------------------------------

  synchronized void
  releasePage(cacheCorePage page)
      {
      page.m_PinCount--;
      }

  //--------------------------------------------------------------------------
  // Drops the least recently used unpinned page while the cache is full.
  //--------------------------------------------------------------------------

  private void
  makeRoom()
    throws dbexcpException
      {
      Iterator<cacheCorePage> pages = m_Pages.values().iterator();
      // The loop uses >= because a page is added right after. With a size of 100 and 100 held, one
      // page is dropped. If every page is pinned the loop ends at the last entry and the cache
      // grows past its size.
      while (m_Pages.size() >= dbgaProperties.getPropertiesCacheSize() && pages.hasNext())
        {
        cacheCorePage page = pages.next();
        if (page.m_PinCount == 0)
          {
          if (page.m_Dirty)
            {
            // The page is written before it is removed. If the write throws, the page stays cached
            // and still dirty.
            writePage(page);
            }
          // Removing through the iterator keeps the iteration valid.
          pages.remove();
          }
        }
      }

  //--------------------------------------------------------------------------

  private void
  readPage(cacheCorePage page)
    throws dbexcpException
      {
      // The long cast keeps large offsets from overflowing. With 8192-byte pages, id 262144 would
      // already pass the int range.
      long position = (long) page.getPageId() * PAGE_SIZE;
      try
        {
        // Only a whole page inside the file is read. A page partly or wholly past the end is left
        // as created.
        if (position + PAGE_SIZE <= m_File.length())
          {
          m_File.seek(position);
          m_File.readFully(page.getPageBytes());
          }
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{m_DatabaseName, e.toString()});
        }
      }

  //--------------------------------------------------------------------------
  // Writes a changed page once the log holds its LSN.
  //--------------------------------------------------------------------------

  private void
  writePage(cacheCorePage page)
    throws dbexcpException
      {
      // The latch keeps the page's bytes from changing between the synchronization and the write.
      page.getLatch((byte) 1);
      try
        {
        page.synchronizeDataBlock(1);
        // Write-ahead rule: when the log does not yet hold this page's records on disk, the whole
        // log is written first.
        if (!walManager.getWalManager().pageFlushable(page))
          {
          walManager.getWalManager().writeAllLogRecords();
          }
        // The seek and the write happen as one step against other writers on the shared file.
        synchronized (m_File)
          {
          m_File.seek((long) page.getPageId() * PAGE_SIZE);
          m_File.write(page.getPageBytes());
          }
        // The page is marked clean only after the write has succeeded.
        page.m_Dirty = false;
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{m_DatabaseName, e.toString()});
        }
      finally
        {
        page.releaseLatch();
        }
      }

  //--------------------------------------------------------------------------
  // Writes the pages (each pinned by the caller) that changed, unpins them
  // and syncs the database file.
  //--------------------------------------------------------------------------

  private void
  writePages(ArrayList<cacheCorePage> pages)
    throws dbexcpException
      {
      try
        {
        for (cacheCorePage page : pages)
          {
          if (page.m_Dirty)
            {
            writePage(page);
            }
          }
        // One sync after all the writes, so every written page is on disk before this returns.
        m_File.getFD().sync();
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{m_DatabaseName, e.toString()});
        }
      finally
        {
        // Pages are unpinned even when writing fails. A page left pinned could never be dropped.
        for (cacheCorePage page : pages)
          {
          releasePage(page);
          }
        }
      }

  //--------------------------------------------------------------------------
  // Writes the cache's object for the page's id now, if it changed.
  //--------------------------------------------------------------------------

  public void
  forceWrite(cacheCorePage page)
    throws dbexcpException
      {
      ArrayList<cacheCorePage> pages = new ArrayList<cacheCorePage>();
      synchronized (this)
        {
        // The lookup is by id because the caller's object may have been replaced by a rebuild, and
        // the cache's object holds the current bytes. If the id is not held, nothing is written,
        // but the file is still synced.
        page = m_Pages.get(page.getPageId());
        if (page != null)
          {
          // Pinned so that makeRoom cannot drop the page while it is written outside the cache
          // lock.
          page.m_PinCount++;
          pages.add(page);
          }
        }
      writePages(pages);
      }

  //--------------------------------------------------------------------------

  public void
  writeAllBuffers()
    throws dbexcpException
      {
      ArrayList<cacheCorePage> pages = new ArrayList<cacheCorePage>();
      synchronized (this)
        {
        for (cacheCorePage page : m_Pages.values())
          {
          // The pages are pinned under the lock and written outside it. The pins keep them cached
          // in the meantime.
          page.m_PinCount++;
          pages.add(page);
          }
        }
      writePages(pages);
      }

  //--------------------------------------------------------------------------

  public void
  writeAllBuffersAndCheckpoint()
    throws dbexcpException
      {
      ckpointManager.getCheckPointManager().checkpoint();
      }

  //--------------------------------------------------------------------------

  public boolean
  isReadOnlyMedia()
      {
      return m_ReadOnly;
      }

  //--------------------------------------------------------------------------
  // Writes the files of a new database, not opening it: the header page and a
  // first log file holding the start of a checkpoint, so that opening runs
  // recovery from there. replace false refuses an existing database.
  //--------------------------------------------------------------------------

  public void
  createDatabase(String name, boolean replace)
    throws dbexcpException
      {
      File file = fileDatabaseFile.constructDatabaseFile(name);
      if (file.exists() && !replace)
        {
        throw new dbexcpException(61006, new Object[]{name});
        }
      // Also refuses to replace the open database.
      deleteDatabase(name);
      // The LSN of the begin record written to log file 1 below. The header names it as the
      // checkpoint to recover from.
      walLSN checkPointLSN = new walLSN(1, 0);
      spmgrHeaderPage header = new spmgrHeaderPage(0);
      // The new database holds only the header page.
      header.putPageCount(1);
      header.putCheckPointLSN(checkPointLSN);
      // Moves the header's fields into its bytes before they are written.
      header.synchronizeDataBlock(1);
      try
        {
        RandomAccessFile db = new RandomAccessFile(file, "rw");
        db.write(header.getPageBytes());
        db.getFD().sync();
        db.close();
        walLogFile log = new walLogFile(walLogFile.getFileReference(1, name), "rw");
        // The begin record carries no data.
        ckpointLogRecord begin = new ckpointLogRecord((byte) 1, new byte[0]);
        begin.setLSN(checkPointLSN);
        begin.writeToDisk(log);
        log.sync();
        log.close();
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{name, e.toString()});
        }
      }

  //--------------------------------------------------------------------------
  // Opens the database and recovers it from its log. Opening the open
  // database again does nothing; another one is closed first (cdbaseCommand
  // refuses to open an existing database while another is open, and opens a
  // database it created). newDB tells the log the database was just created.
  //--------------------------------------------------------------------------

  public void
  openDatabase(String name, boolean newDB)
    throws dbexcpException
      {
      // Names are compared ignoring case, the same as in isDatabaseOpen.
      if (m_DatabaseName != null)
        {
        if (m_DatabaseName.equalsIgnoreCase(name))
          {
          return;
          }
        // Closing the other database checkpoints it, unless it is read-only.
        closeDatabase();
        }
      File file = fileDatabaseFile.constructDatabaseFile(name);
      if (!file.exists())
        {
        throw new dbexcpException(61002, new Object[]{name});
        }
      try
        {
        // A file that cannot be written opens read-only, and closeDatabase then skips the
        // checkpoint.
        m_ReadOnly = !file.canWrite();
        m_File = new RandomAccessFile(file, m_ReadOnly ? "r" : "rw");
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{name, e.toString()});
        }
      // From here the database counts as open, even if the log or recovery below throws.
      m_DatabaseName = name;
      walManager.getWalManager().initialize(name);
      walManager.getWalManager().setNewDB(newDB);
      // Recovery comes after the log is initialized, because it works from the log.
      recoveryManager.getRecoveryManager().recovery();
      }

  //--------------------------------------------------------------------------
  // Checkpoints and closes the open database. Its open transactions are
  // dropped: the checkpoint lists them, so that the next open rolls them
  // back.
  //--------------------------------------------------------------------------

  public void
  closeDatabase()
    throws dbexcpException
      {
      if (m_DatabaseName == null)
        {
        return;
        }
      // A read-only database gets no checkpoint and nothing is written.
      if (!m_ReadOnly)
        {
        writeAllBuffersAndCheckpoint();
        }
      // The log shuts down after the checkpoint, which writes to it. The transactions are dropped
      // after the checkpoint has listed them.
      walManager.getWalManager().shutdown();
      transxnManager.getTxnManager().closeAllTransactions();
      try
        {
        m_File.close();
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{m_DatabaseName, e.toString()});
        }
      finally
        {
        // Cleared even when closing fails, so no page of this database is served after it.
        synchronized (this)
          {
          m_Pages.clear();
          }
        m_File = null;
        m_DatabaseName = null;
        }
      }

  //--------------------------------------------------------------------------
  // Deletes the database file and its log files; the open database is
  // refused.
  //--------------------------------------------------------------------------

  public void
  deleteDatabase(String name)
    throws dbexcpException
      {
      if (isDatabaseOpen(name))
        {
        throw new dbexcpException(15033, new Object[]{name});
        }
      ArrayList<File> files = new ArrayList<File>();
      files.add(fileDatabaseFile.constructDatabaseFile(name));
      // Null means there are no log files, and the loop then does not run. With {3, 5} the log
      // files 3, 4 and 5 are deleted.
      int []numbers = walLogFile.getMinMaxFileNumbers(name);
      for (int i = numbers == null ? 1 : numbers[0]; numbers != null && i <= numbers[1]; i++)
        {
        files.add(walLogFile.getFileReference(i, name));
        }
      for (File file : files)
        {
        // Missing files are skipped. The first file that cannot be deleted throws, and the files
        // after it are kept.
        if (file.exists() && !file.delete())
          {
          throw new dbexcpException(61001, new Object[]{name, file.getPath()});
          }
        }
      }

  //--------------------------------------------------------------------------

  public boolean
  isDatabaseOpen(String name)
      {
      return m_DatabaseName != null && m_DatabaseName.equalsIgnoreCase(name);
      }

  //--------------------------------------------------------------------------

  public String
  getOpenDatabaseName()
      {
      return m_DatabaseName;
      }

  //--------------------------------------------------------------------------
  // What a session keeps of the cache: the name of the database it works in.
  //--------------------------------------------------------------------------

  public String
  getCacheContext()
      {
      return m_DatabaseName;
      }
  }
