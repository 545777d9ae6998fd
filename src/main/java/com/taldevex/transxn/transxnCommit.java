/*
 * Runs as the COMMIT command. The steps are ordered so that what the transaction did is durable
 * before its locks are given up and its deferred pages become free to others.
 */
package com.taldevex.transxn;

import com.taldevex.cache.cacheManager;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walManager;

//------------------------------------------------------------------------------
// Commits the current transaction: its commit record is forced to the log,
// then its locks go and the pages it freed join the free list.
//------------------------------------------------------------------------------

public class
transxnCommit
implements commandInterface
  {
  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.COMMIT;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      transxnManager manager = transxnManager.getTxnManager();
      transxnBase txn = manager.getCurrentTransaction();
      // A transaction that logged nothing writes no commit record and forces nothing.
      if (!txn.isEmpty())
        {
        new transxnLog((byte) 2).write(txn, walConstants.LOG_REDO, null);
        walManager.getWalManager().writeAllLogRecords();
        }
      if (txn.m_FlushPages)
        {
        cacheManager.getCacheManager().writeAllBuffers();
        }
      // Removes it from the table and wakes the threads waiting on its locks.
      manager.end(txn);
      for (int i = 0; i < txn.m_FreePages.size(); i++)
        {
        // These are freed only here, after end, so a transaction ended through endRollback never
        // frees them.
        spmgrStatic.freePage(((Integer) txn.m_FreePages.elementAt(i)).intValue());
        }
      }
  }
