package com.taldevex.backup;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.fileDatabaseFile;
import com.taldevex.wal.walManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.locks.ReentrantReadWriteLock;

//------------------------------------------------------------------------------
// The backup sync latch. Every log flush holds it shared (flushes may nest: a
// log file switch flushes while the writer thread waits to), so that a backup
// holding it exclusively copies the log files while no record is written.
// Pages go on being written meanwhile, but only those whose log is already
// on disk, so the copied log covers every change the copied file holds or
// lacks, and recovery of the copy brings it to the committed rows.
//------------------------------------------------------------------------------

public class
backupManager
  {
  private static backupManager m_BackupManager = new backupManager();

  /**
   * Flushes hold the read lock and backup() the write lock. ReentrantReadWriteLock does not
   * upgrade, so a thread holding the read lock cannot run a backup.
   */
  private ReentrantReadWriteLock m_SyncLatch = new ReentrantReadWriteLock();

  //--------------------------------------------------------------------------

  public static backupManager
  getBackupManager()
      {
      return m_BackupManager;
      }

  //--------------------------------------------------------------------------

  public void
  getBackupSyncLatch()
      {
      // Read locks count per thread: each call must be released once by the same thread.
      m_SyncLatch.readLock().lock();
      }

  //--------------------------------------------------------------------------

  public void
  releaseBackupSyncLatch()
      {
      m_SyncLatch.readLock().unlock();
      }

  //--------------------------------------------------------------------------
  // Copies the open database's file and its log files into the directory,
  // made if missing; one that holds the database's file already is refused
  // (61006).
  //--------------------------------------------------------------------------

  public void
  backup(File directory)
    throws dbexcpException
      {
      String name = cacheManager.getCacheManager().getOpenDatabaseName();
      File database = fileDatabaseFile.constructDatabaseFile(name);
      // Checked before anything is copied, so an earlier backup in the directory is left
      // untouched.
      if (new File(directory, database.getName()).exists())
        {
        throw new dbexcpException(61006, new Object[]{name});
        }
      // Writes out the log before the latch is taken; the write lock then waits for flushes under
      // way.
      walManager.getWalManager().writeAllLogRecords();
      m_SyncLatch.writeLock().lock();
      try
        {
        collxnVector files = walManager.getWalManager().getAllLogFileNames();
        // The database file is copied after the log files.
        files.addElement(database.getPath());
        // Files.copy fails when the directory is missing, so it is made first.
        directory.mkdirs();
        for (int i = 0; i < files.size(); i++)
          {
          File file = new File((String) files.elementAt(i));
          // Without options Files.copy refuses an existing target; that error comes out as 61001,
          // and files copied before it stay.
          Files.copy(file.toPath(), new File(directory, file.getName()).toPath());
          }
        }
      catch (IOException e)
        {
        throw new dbexcpException(61001, new Object[]{name, e.toString()});
        }
      finally
        {
        // Released on failure too, or every later log flush would block.
        m_SyncLatch.writeLock().unlock();
        }
      }
  }
