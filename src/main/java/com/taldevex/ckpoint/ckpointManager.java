package com.taldevex.ckpoint;

import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.spmgr.spmgrHeaderPage;
import com.taldevex.spmgr.spmgrStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walManager;

//------------------------------------------------------------------------------
// Checkpoints. A checkpoint logs its begin record, writes every changed page,
// logs its end record with the transactions that have logged, then points
// the header page at the begin record and deletes the log files older than
// both the begin record and the first record of every such transaction, and
// than the earliest LSN replication asked to keep.
// Recovery redoes from the begin record; as no page changed before it is left
// unwritten, the dirty page list a checkpoint leaves is empty.
//------------------------------------------------------------------------------

public class
ckpointManager
  {
  /**
   * The single instance for the process; getCheckPointManager always returns this one.
   */
  private static ckpointManager m_CheckPointManager = new ckpointManager();

  /**
   * Starts at file 0 and is not changed here.
   */
  walLSN m_RedoStartLSN = new walLSN(0, 0);
  /**
   * The log from this LSN on is kept (UNISYNC SETEARLIESTLSN), for replication to read; file 0:
   * none. Held for the process, not in the database.
   */
  private walLSN m_EarliestLSN = new walLSN(0, 0);
  /**
   * Starts empty and is not filled here: after a checkpoint no page changed before its begin
   * record is left unwritten.
   */
  private collxnHashtable m_DirtyPageList = new collxnHashtable();

  //--------------------------------------------------------------------------

  public static ckpointManager
  getCheckPointManager()
      {
      return m_CheckPointManager;
      }

  //--------------------------------------------------------------------------
  // The begin record of the last checkpoint, from the header page; file 0
  // when there is none.
  //--------------------------------------------------------------------------

  public walLSN
  getCheckPointLSN()
    throws dbexcpException
      {
      spmgrHeaderPage header = spmgrStatic.getHeaderPage();
      try
        {
        return header.getCheckPointLSN();
        }
      finally
        {
        header.releasePage();
        }
      }

  //--------------------------------------------------------------------------

  public collxnHashtable
  getDirtyPageList()
      {
      return m_DirtyPageList;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getRedoStartLSN()
      {
      return m_RedoStartLSN;
      }

  //--------------------------------------------------------------------------

  public void
  setEarliestLSN(walLSN lsn)
      {
      m_EarliestLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public void
  checkpoint()
    throws dbexcpException
      {
      // The begin record (type 1, empty body) is logged before the buffers are written. Once
      // writeAllBuffers returns, every change logged before it is on disk, so recovery can redo
      // from here.
      walLSN begin = new ckpointLogRecord((byte) 1, new byte[0]).write(null, walConstants.LOG_REDO, null);
      cacheManager.getCacheManager().writeAllBuffers();

      transxnManager manager = transxnManager.getTxnManager();
      collxnVector txns = new collxnVector();
      // Deletion is held back to the replication LSN only when one is set (file number not 0) and
      // it is earlier than the begin record; otherwise it starts at the begin record.
      walLSN keep = m_EarliestLSN.getFileNumber() != 0 && m_EarliestLSN.compareTo(begin) < 0
          ? m_EarliestLSN : begin;
      for (collxnIEnumerator e = manager.recoveryTxns(); e.hasMoreElements(); )
        {
        transxnBase txn = (transxnBase) e.nextElement();
        // A transaction that has logged nothing is left out of the end record and does not hold
        // back log deletion.
        if (!txn.isEmpty())
          {
          txns.addElement(txn);
          // Lowered to the first record of any such transaction still open, so its log survives
          // for recovery to undo it.
          if (txn.getFirstLSN().compareTo(keep) < 0)
            {
            keep = txn.getFirstLSN();
            }
          }
        }
      // 8 bytes hold the next transaction id and the count, then 40 per transaction. For example,
      // 3 transactions give 8 + 120 = 128 bytes. The id and writeCheckpointEntry's bytes must fit
      // in those 40.
      byte []data = new byte[8 + txns.size() * 40];
      bufferOutputStream out = new bufferOutputStream(new bufferRange(data));
      out.putInt(manager.getNextTransactionId());
      out.putInt(txns.size());
      for (int i = 0; i < txns.size(); i++)
        {
        transxnBase txn = (transxnBase) txns.elementAt(i);
        out.putInt(txn.getTransactionId());
        txn.writeCheckpointEntry(out);
        }
      // The end record (type 2) is logged only after every page is written.
      new ckpointLogRecord((byte) 2, data).write(null, walConstants.LOG_REDO, null);

      spmgrHeaderPage header = spmgrStatic.getHeaderPage();
      try
        {
        // The header is changed under its latch and logged before the latch is dropped.
        header.getLatch((byte) 2);
        header.prepareForModify();
        header.putCheckPointLSN(begin);
        header.logModify(walConstants.LOG_REDO, null);
        header.releaseLatch();
        // The header must be on disk before any log file goes. Otherwise a crash could leave it
        // pointing at a begin record already deleted.
        cacheManager.getCacheManager().forceWrite(header);
        }
      finally
        {
        header.releasePage();
        }
      // This runs last, after the header is forced, and removes only files before keep.
      walManager.getWalManager().deleteLogFilesBefore(keep);
      }
  }
