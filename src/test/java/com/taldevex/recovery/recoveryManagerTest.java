/*
 * Drives the page cache, transaction manager, write-ahead log and recovery manager together on a
 * fresh database in a temporary folder, changing pages one logged byte at a time. The tests reopen
 * a copied crash image, roll back a statement and then a transaction, and read the log back in
 * order across file switches. A last test races a log file switch against a writer thread on a
 * separate log.
 */
package com.taldevex.recovery;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogFile;
import com.taldevex.wal.walLogRecord;
import com.taldevex.wal.walManager;

public class
recoveryManagerTest
  {
  @Rule
  public TemporaryFolder m_Folder = new TemporaryFolder();

  private cacheManager m_Cache = cacheManager.getCacheManager();
  private transxnManager m_Txns = transxnManager.getTxnManager();

  //--------------------------------------------------------------------------

  @Before
  public void
  createDatabase()
    throws Exception
      {
      System.setProperty("database.home", m_Folder.newFolder("home").getPath());
      // A small log file size makes the log span several files, which the crash and ordering tests
      // rely on when they check that the highest file number is above 1.
      System.setProperty("log.file.size", "4000");
      m_Cache.createDatabase("T", false);
      m_Cache.openDatabase("T", true);
      }

  //--------------------------------------------------------------------------

  @After
  public void
  closeDatabase()
    throws Exception
      {
      m_Cache.closeDatabase();
      }

  //--------------------------------------------------------------------------

  private static cacheCorePage
  setByte(cacheCorePage page, int offset, int value, transxnBase txn)
    throws dbexcpException
      {
      // Each call makes one logged change: the page is latched, prepared, changed at one byte and
      // logged as redo-undo under txn, then unlatched. So the 200- and 3000-call loops below log
      // that many changes.
      page.getLatch((byte) 2);
      page.prepareForModify();
      page.getPageBytes()[offset] = (byte) value;
      page.logModify(walConstants.LOG_REDO_UNDO, txn);
      page.releaseLatch();
      return page;
      }

  //--------------------------------------------------------------------------

  private int
  getByte(cacheCorePage page, int offset)
    throws dbexcpException
      {
      // Looks the page up again by id, so after a reopen the byte comes from what recovery left
      // rather than from the page object the test holds.
      cacheCorePage cached = m_Cache.getPage(page.getPageId(), null);
      cached.releasePage();
      return cached.getPageBytes()[offset];
      }

  //--------------------------------------------------------------------------

  private transxnBase
  newTransaction()
    throws dbexcpException
      {
      // Clearing the current transaction before asking for it gives each call its own transaction,
      // which keeps the loser and the winner apart.
      m_Txns.setCurrentTransaction(null);
      return m_Txns.getCurrentTransaction();
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  crashRedoesCommittedAndUndoesUncommittedWork()
    throws Exception
      {
      transxnBase loser = newTransaction();
      cacheCorePage lost = setByte(spmgrStatic.allocatePage(null, cacheConstants.PAGE_SIZE, false), 100, 7, loser);
      // Writing out all buffers puts the loser's uncommitted 7 on disk, so the 0 read after
      // recovery shows it was undone.
      m_Cache.writeAllBuffers();
      transxnBase winner = newTransaction();
      cacheCorePage kept = spmgrStatic.allocatePage(null, cacheConstants.PAGE_SIZE, false);
      for (int i = 0; i < 200; i++)
        {
        // Offsets 100 to 299 get the values 1 to 200.
        setByte(kept, 100 + i, i + 1, winner);
        }
      new transxnCommit().execute();
      assertTrue(walLogFile.getMinMaxFileNumbers("T")[1] > 1);

      // the files as a crash leaves them: the log up to the commit, no page written since
      File crash = m_Folder.newFolder("crash");
      for (File file : new File(System.getProperty("database.home")).listFiles())
        {
        // The copy is taken while the database is still open, and only the copy is reopened.
        Files.copy(file.toPath(), new File(crash, file.getName()).toPath());
        }
      m_Cache.closeDatabase();
      System.setProperty("database.home", crash.getPath());
      m_Cache.openDatabase("T", false);

      assertEquals(0, getByte(lost, 100));
      assertEquals(1, getByte(kept, 100));
      // Bytes are signed, so 200 comes back as -56; masking with 0xff turns it back into 200.
      assertEquals(200, getByte(kept, 299) & 0xff);
      assertNull(m_Txns.getTransaction(loser.getTransactionId()));
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  rollbackUndoesStatementThenTransactionButNotTopAction()
    throws Exception
      {
      transxnBase txn = newTransaction();
      cacheCorePage page = setByte(spmgrStatic.allocatePage(null, cacheConstants.PAGE_SIZE, false), 200, 5, txn);
      // Changes made between setTopAction and endTopAction survive the rollbacks below, as the 4
      // at offset 400 shows.
      m_Txns.setTopAction();
      setByte(page, 400, 4, txn);
      m_Txns.endTopAction();
      // The statement start is marked after the top action, so rollbackStmt undoes only the two
      // writes at 300, back to 0, and leaves the 5 at 200.
      txn.setStmtBeginLSN();
      setByte(page, 300, 6, txn);
      setByte(page, 300, 8, txn);
      recoveryManager.getRecoveryManager().rollbackStmt();
      assertEquals(0, getByte(page, 300));
      assertEquals(5, getByte(page, 200));
      recoveryManager.getRecoveryManager().rollbackTxn();
      m_Txns.endRollback(txn);
      assertEquals(0, getByte(page, 200));
      assertEquals(4, getByte(page, 400));
      }

  //--------------------------------------------------------------------------

  @Test(timeout = 60000)
  public void
  recordsStayInOrderAcrossLogFileSwitches()
    throws Exception
      {
      transxnBase txn = newTransaction();
      cacheCorePage page = spmgrStatic.allocatePage(null, cacheConstants.PAGE_SIZE, false);
      // The next LSN, taken before the first change, is where the forward enumeration starts.
      walLSN first = walManager.getWalManager().getNextLSN();
      for (int i = 0; i < 3000; i++)
        {
        setByte(page, 100 + i, i % 100 + 1, txn);
        }
      new transxnCommit().execute();
      collxnIEnumerator records = walManager.getWalManager().getForwardEnumeratorFrom(first);
      walLSN last = new walLSN(0, 0);
      int count = 0;
      while (records.hasMoreElements())
        {
        walLSN lsn = ((com.taldevex.wal.walLogRecord) records.nextElement()).getLSN();
        // Starting from LSN 0,0, every record must come strictly after the one before it, file
        // switches included.
        assertTrue(lsn.compareTo(last) > 0);
        last = lsn;
        count++;
        }
      // 3001 is one record for each of the 3000 setByte calls plus one more.
      assertEquals(3001, count);
      }

  //--------------------------------------------------------------------------

  // a log file switch asked for while another thread's record switches files (that thread held
  // up on the manager's lock, which the switching thread holds) waits its turn: neither hangs
  @Test
  public void
  fileSwitchBesideRecordsThatSwitch()
    throws Exception
      {
      // A walManager of its own, on log W, so the race does not touch the database's log.
      walManager wal = new walManager();
      wal.initialize("W");
      wal.releaseLogRecord(new walLogRecord());
      wal.writeAllLogRecords();
      Thread writer = new Thread(() -> {
        try
          {
          for (int i = 0; i < 200; i++)
            {
            wal.releaseLogRecord(new walLogRecord());
            }
          }
        catch (dbexcpException e)
          {
          throw new RuntimeException(e);
          }
      });
      Thread switcher = new Thread(() -> {
        synchronized (wal)
          {
          writer.start();
          try
            {
            // The loop spins until the writer's lock owner is this thread, that is, until the
            // writer is blocked on wal's monitor, which this thread holds.
            while (ManagementFactory.getThreadMXBean().getThreadInfo(writer.getId()).getLockOwnerId()
                   != Thread.currentThread().getId())
              {
              Thread.sleep(1);
              }
            // The switch is asked for while the writer is still waiting, inside the synchronized
            // block.
            wal.switchLogFile();
            }
          catch (Exception e)
            {
            throw new RuntimeException(e);
            }
          }
      });
      // As daemon threads, a hung thread cannot keep the JVM alive after the test.
      writer.setDaemon(true);
      switcher.setDaemon(true);
      switcher.start();
      switcher.join(10000);
      writer.join(10000);
      // Each join waits at most 10 seconds, so a thread still alive means a hang; a highest file
      // number above 1 shows the switch took place.
      assertFalse(switcher.isAlive() || writer.isAlive());
      assertTrue(walLogFile.getMinMaxFileNumbers("W")[1] > 1);
      }
  }
