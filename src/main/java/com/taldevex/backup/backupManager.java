package com.taldevex.backup;

import java.util.concurrent.locks.ReentrantReadWriteLock;

//------------------------------------------------------------------------------
// The backup sync latch. Every log flush holds it shared (flushes may nest: a
// log file switch flushes while the writer thread waits to), so that a backup
// holding it exclusively copies the log files while no record is written.
//------------------------------------------------------------------------------

public class
backupManager
  {
  private static backupManager m_BackupManager = new backupManager();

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
      m_SyncLatch.readLock().lock();
      }

  //--------------------------------------------------------------------------

  public void
  releaseBackupSyncLatch()
      {
      m_SyncLatch.readLock().unlock();
      }
  }
