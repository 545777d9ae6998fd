package com.taldevex.wal;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.io.IOException;

//------------------------------------------------------------------------------
// One log record. Records follow each other in a log file with no gap and no
// file header; on disk (big-endian):
//
//    0 int  total length           15 int, int  previous LSN of the transaction
//    4 byte class type             23 int, int  undo-next LSN
//    5 byte log type               31 ...       payload (class specific)
//    6 byte record type            end-4 int    total length again (a torn
//    7 int  transaction id (0: none)               write is cut off at open)
//   11 int  page id (0: the header page, or none)
//
// Class types (walConstants): 2 table, 3 btree, 4 space manager (spmgrLog, the
// physical page changes), 5 checkpoint, 6 transaction. Log types: 1 redo only,
// 2 undo only, 3 redo and undo, 4 compensation (redo only; an undo goes on at
// its undo-next LSN), 7 neither (kept for replication).
//
// Subclasses (tableLog, btreeLog, spmgrLog, ...):
// - A record to write is built with the protected constructor (class type,
//   record type, page id, payload bytes) and written by write(txn, logType,
//   null): it gets its LSN, the transaction's previous LSN and, as undo-next
//   LSN, the transaction's next-undo LSN; the transaction's last LSN moves to
//   it, and so does its next-undo LSN for log types 2, 3 and 4. Under the
//   page's exclusive latch, the writer then sets the record's LSN on the page
//   (cacheCorePage.setLSN) before releasing the latch.
// - A record read back is wrapped: a constructor taking a walLogRecord calls
//   super(record) and decodes getDataStream(). walManager and recoveryManager
//   wrap by class type: 2 tableLog, 3 btreeLog, 4 spmgrLog, 6 transxnLog.
// - redo() changes the page only when the page LSN is below the record's LSN,
//   then sets the page LSN to it. undo() applies the inverse and writes a
//   compensation record through writeCompensation(record): a record of the
//   same class whose redo() does what the undo did; the page LSN becomes its
//   LSN.
//------------------------------------------------------------------------------

public class
walLogRecord
implements walConstants
  {
  /**
   * 31 = 4 length + 3 type bytes + 4 transaction id + 4 page id + 8 previous LSN + 8 undo-next
   * LSN.
   */
  private static final int m_HeaderSize = 31;

  private int m_ClassType;
  private int m_LogType;
  private byte m_RecType;
  private int m_TransactionId;
  private int m_PageId;
  private walLSN m_LSN;
  /**
   * (0,0) stays for a record of no transaction; it also ends the backward chain.
   */
  private walLSN m_PreviousLSN = new walLSN(0, 0);
  private walLSN m_UndoNextLSN = new walLSN(0, 0);
  private byte []m_Data = new byte[0];

  //--------------------------------------------------------------------------

  public
  walLogRecord()
      {
      }

  //--------------------------------------------------------------------------

  protected
  walLogRecord(int classType, byte recType, int pageId, byte []data)
      {
      m_ClassType = classType;
      m_RecType = recType;
      m_PageId = pageId;
      m_Data = data;
      }

  //--------------------------------------------------------------------------
  // The same record, for a subclass to decode.
  //--------------------------------------------------------------------------

  protected
  walLogRecord(walLogRecord record)
      {
      // The data array and LSN objects are shared with the wrapped record, not copied.
      m_ClassType = record.m_ClassType;
      m_LogType = record.m_LogType;
      m_RecType = record.m_RecType;
      m_TransactionId = record.m_TransactionId;
      m_PageId = record.m_PageId;
      m_LSN = record.m_LSN;
      m_PreviousLSN = record.m_PreviousLSN;
      m_UndoNextLSN = record.m_UndoNextLSN;
      m_Data = record.m_Data;
      }

  //--------------------------------------------------------------------------
  // Reads the record at lsn; the caller holds the file's monitor.
  //--------------------------------------------------------------------------

  public
  walLogRecord(walLogFile file, walLSN lsn)
    throws dbexcpException
      {
      byte []bytes;
      try
        {
        bytes = file.readRecord(lsn.getBytesOffset());
        }
      catch (IOException e)
        {
        throw new dbexcpException(60000, e.toString());
        }
      if (bytes == null)
        {
        // 60001 with file number and offset when no complete record is at lsn, e.g. past the last
        // whole record of the file.
        throw new dbexcpException(60001, new Object[]{lsn.getFileNumber(), lsn.getBytesOffset()});
        }
      bufferInputStream in = new bufferInputStream(new bufferRange(bytes));
      // The leading length is skipped; readRecord has already checked it against the array.
      in.getInt();
      m_ClassType = in.getByte();
      m_LogType = in.getByte();
      m_RecType = in.getByte();
      m_TransactionId = in.getInt();
      m_PageId = in.getInt();
      m_PreviousLSN = new walLSN(in.getInt(), in.getInt());
      m_UndoNextLSN = new walLSN(in.getInt(), in.getInt());
      // The payload is what lies between header and trailing length: a 40-byte record has 40 - 31
      // - 4 = 5 payload bytes.
      m_Data = new bufferRange(bytes, m_HeaderSize, bytes.length - m_HeaderSize - 4).toByteArray();
      m_LSN = lsn;
      }

  //--------------------------------------------------------------------------
  // Fills in the transaction's chain, appends the record to the log and moves
  // the transaction on (see the top of the file). txn null writes a record of
  // no transaction. undoNext null takes the transaction's next-undo LSN.
  //--------------------------------------------------------------------------

  public walLSN
  write(transxnBase txn, int logType, walLSN undoNext)
    throws dbexcpException
      {
      m_LogType = logType;
      if (txn != null)
        {
        m_TransactionId = txn.getTransactionId();
        // Read before releaseLogRecord, so the previous LSN is the transaction's record before
        // this one.
        m_PreviousLSN = txn.getLastLSN();
        m_UndoNextLSN = undoNext != null ? undoNext : txn.getNextUndoLSN();
        }
      // walManager assigns this record's LSN here.
      walLSN lsn = walManager.getWalManager().releaseLogRecord(this);
      if (txn != null)
        {
        txn.setLastLSN(lsn);
        // Only undoable records (2, 3) and compensations (4) move the next-undo LSN. Redo-only (1)
        // and replication (7) records are never next to undo.
        if (logType >= LOG_UNDO && logType <= LOG_COMPENSATION)
          {
          txn.modifyNextUndoLSN(lsn);
          }
        }
      return lsn;
      }

  //--------------------------------------------------------------------------
  // Writes compensation as the compensation record of this record: in the
  // same transaction, going on at this record's undo-next LSN.
  //--------------------------------------------------------------------------

  protected walLSN
  writeCompensation(walLogRecord compensation)
    throws dbexcpException
      {
      transxnBase txn = transxnManager.getTxnManager().getTransaction(m_TransactionId);
      // The compensation's undo-next is this record's undo-next, so a rollback resumes before this
      // record instead of undoing it again.
      return compensation.write(txn, LOG_COMPENSATION, m_UndoNextLSN);
      }

  //--------------------------------------------------------------------------

  public void
  writeToDisk(walLogFile file)
    throws dbexcpException
      {
      // Length is 31 + payload + 4; a record with no payload takes 35 bytes, the smallest
      // readRecord accepts.
      byte []bytes = new byte[getLength()];
      bufferOutputStream out = new bufferOutputStream(new bufferRange(bytes));
      out.putInt(bytes.length);
      out.putByte((byte) m_ClassType);
      out.putByte((byte) m_LogType);
      out.putByte(m_RecType);
      out.putInt(m_TransactionId);
      out.putInt(m_PageId);
      out.putInt(m_PreviousLSN.getFileNumber());
      out.putInt(m_PreviousLSN.getBytesOffset());
      out.putInt(m_UndoNextLSN.getFileNumber());
      out.putInt(m_UndoNextLSN.getBytesOffset());
      System.arraycopy(m_Data, 0, bytes, m_HeaderSize, m_Data.length);
      // The trailing length copy goes into the last 4 bytes; readRecord compares it with the
      // leading one.
      new bufferOutputStream(new bufferRange(bytes, bytes.length - 4, 4)).putInt(bytes.length);
      try
        {
        // The record goes at its own LSN's offset, so setLSN must have given it one before this
        // call.
        file.seek(m_LSN.getBytesOffset());
        file.write(bytes);
        }
      catch (IOException e)
        {
        throw new dbexcpException(60000, e.toString());
        }
      }

  //--------------------------------------------------------------------------

  protected bufferInputStream
  getDataStream()
      {
      return new bufferInputStream(new bufferRange(m_Data));
      }

  //--------------------------------------------------------------------------

  protected byte []
  getData()
      {
      return m_Data;
      }

  //--------------------------------------------------------------------------

  public int
  getLength()
      {
      return m_HeaderSize + m_Data.length + 4;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getLSN()
      {
      return m_LSN;
      }

  //--------------------------------------------------------------------------

  public void
  setLSN(walLSN lsn)
    throws dbexcpException
      {
      m_LSN = lsn;
      }

  //--------------------------------------------------------------------------

  public int
  getClassType()
    throws dbexcpException
      {
      return m_ClassType;
      }

  //--------------------------------------------------------------------------

  public int
  getLogType()
    throws dbexcpException
      {
      return m_LogType;
      }

  //--------------------------------------------------------------------------

  public byte
  getRecType()
    throws dbexcpException
      {
      return m_RecType;
      }

  //--------------------------------------------------------------------------

  public int
  getTransactionId()
      {
      return m_TransactionId;
      }

  //--------------------------------------------------------------------------

  public int
  getPageId()
      {
      return m_PageId;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getPreviousLSN()
    throws dbexcpException
      {
      return m_PreviousLSN;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getUndoNextLSN()
    throws dbexcpException
      {
      return m_UndoNextLSN;
      }

  //--------------------------------------------------------------------------
  // transxnLog record types 2 (commit) and 3 (end of a rollback).
  //--------------------------------------------------------------------------

  public boolean
  isCommitRec()
    throws dbexcpException
      {
      return m_ClassType == CLASS_TRANSXN && m_RecType == 2;
      }

  //--------------------------------------------------------------------------

  public boolean
  isRollbackRec()
    throws dbexcpException
      {
      return m_ClassType == CLASS_TRANSXN && m_RecType == 3;
      }

  //--------------------------------------------------------------------------

  public boolean
  isTableLogType()
    throws dbexcpException
      {
      return m_ClassType == CLASS_TABLE;
      }

  //--------------------------------------------------------------------------

  public boolean
  isCompensationLog()
    throws dbexcpException
      {
      return m_LogType == LOG_COMPENSATION;
      }

  //--------------------------------------------------------------------------

  public boolean
  isReplicationLog()
    throws dbexcpException
      {
      return m_LogType == LOG_REPLICATION;
      }

  //--------------------------------------------------------------------------
  // A change that is redone (log types 1 and 3), or a replication record.
  //--------------------------------------------------------------------------

  public boolean
  isRedoOrReplicationLog()
    throws dbexcpException
      {
      // Compensation records are left out here; isRedoOrCompensationOrReplicationLog adds them.
      return m_LogType == LOG_REDO || m_LogType == LOG_REDO_UNDO || isReplicationLog();
      }

  //--------------------------------------------------------------------------

  public boolean
  isRedoOrCompensationOrReplicationLog()
    throws dbexcpException
      {
      return isRedoOrReplicationLog() || isCompensationLog();
      }

  //--------------------------------------------------------------------------
  // Only checkpoint and transaction records have no subclass to redo them,
  // and they change no page.
  //--------------------------------------------------------------------------

  public void
  redo()
    throws dbexcpException
      {
      // Checkpoint and transaction records need nothing redone here. Any other class reaching the
      // base class was not wrapped in its subclass, and fails with 60002.
      if (m_ClassType != CLASS_CKPOINT && m_ClassType != CLASS_TRANSXN)
        {
        throw new dbexcpException(60002, new Object[]{m_ClassType, m_RecType});
        }
      }

  //--------------------------------------------------------------------------
  // Records to undo are always wrapped in their subclass.
  //--------------------------------------------------------------------------

  public void
  undo()
    throws dbexcpException
      {
      // Every call fails with 60002.
      throw new dbexcpException(60002, new Object[]{m_ClassType, m_RecType});
      }
  }
