package com.taldevex.transxn;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableLogSwitch;
import com.taldevex.wal.walLSN;

import java.util.HashSet;

//------------------------------------------------------------------------------
// A transaction: its id and its place in the log. The last LSN is the
// previous LSN of its next record; the next-undo LSN is the last record a
// rollback undoes first (log types 2, 3 and 4 only); (0,0) is none. Ended by
// transxnCommit or, after recoveryManager.rollbackTxn, by
// transxnManager.endRollback.
//------------------------------------------------------------------------------

public class
transxnBase
  {
  private int m_TransactionId;
  /**
   * 0 active, 1 prepared.
   */
  int m_State;
  /**
   * (0,0) until setLastLSN is given the transaction's first record.
   */
  private walLSN m_FirstLSN = new walLSN(0, 0);
  private walLSN m_LastLSN = new walLSN(0, 0);
  private walLSN m_NextUndoLSN = new walLSN(0, 0);
  /**
   * (0,0) while nothing was logged, so a statement rollback then undoes every record.
   */
  private walLSN m_StmtBeginLSN = new walLSN(0, 0);
  /**
   * Set when a prepare record (type 4) is redone.
   */
  walLSN m_PrepareLSN = new walLSN(0, 0);
  /**
   * Made on the first XA information record redone, then added to in log order.
   */
  collxnVector m_PreparedInfoVec;
  private boolean m_Serializable;
  private boolean m_ReadOnly;
  private boolean m_AlterFlag;
  boolean m_FlushPages;
  /**
   * Keyed by the table's control page id; one switch per table.
   */
  private collxnIntToObjHashtable m_TableLogSwitches = new collxnIntToObjHashtable();
  /**
   * The next-undo LSNs saved by the open top actions, innermost last.
   */
  collxnVector m_TopActions = new collxnVector();
  /**
   * Ids (Integer) of the pages freed when the transaction commits.
   */
  collxnVector m_FreePages = new collxnVector();
  /**
   * The resources this transaction holds locks on.
   */
  HashSet<Object> m_Locks = new HashSet<Object>();

  //--------------------------------------------------------------------------

  transxnBase(int transactionId)
      {
      // Every LSN starts at (0,0), so a new transaction is empty.
      m_TransactionId = transactionId;
      }

  //--------------------------------------------------------------------------

  public int
  getTransactionId()
      {
      return m_TransactionId;
      }

  //--------------------------------------------------------------------------

  public int
  getTRNState()
      {
      return m_State;
      }

  //--------------------------------------------------------------------------
  // The XA information records (types 29 and 30) of a prepared transaction,
  // or null while none was read.
  //--------------------------------------------------------------------------

  public collxnVector
  getPreparedInfoVec()
      {
      return m_PreparedInfoVec;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getPrepareLSN()
      {
      return m_PrepareLSN;
      }

  //--------------------------------------------------------------------------
  // True while the transaction has logged nothing.
  //--------------------------------------------------------------------------

  public boolean
  isEmpty()
      {
      // Only the file number is tested, so any LSN with file number 0, whatever its offset, counts
      // as none.
      return m_LastLSN.getFileNumber() == 0;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getFirstLSN()
      {
      return m_FirstLSN;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getLastLSN()
      {
      return m_LastLSN;
      }

  //--------------------------------------------------------------------------

  public void
  setLastLSN(walLSN lsn)
      {
      // Tested before m_LastLSN changes: only the first record sets the first LSN, later ones
      // leave it.
      if (isEmpty())
        {
        m_FirstLSN = lsn;
        }
      m_LastLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getNextUndoLSN()
      {
      return m_NextUndoLSN;
      }

  //--------------------------------------------------------------------------

  public void
  modifyNextUndoLSN(walLSN lsn)
      {
      m_NextUndoLSN = lsn;
      }

  //--------------------------------------------------------------------------
  // Marks the start of a statement: recoveryManager.rollbackStmt undoes the
  // records logged after the last one logged so far.
  //--------------------------------------------------------------------------

  public void
  setStmtBeginLSN()
      {
      // Before any record is logged this is (0,0).
      m_StmtBeginLSN = m_LastLSN;
      }

  //--------------------------------------------------------------------------
  // Puts back the start of a statement that ran another one inside it.
  //--------------------------------------------------------------------------

  public void
  setStmtBeginLSN(walLSN lsn)
      {
      // The caller saves getStmtBeginLSN before the inner statement and passes it back here after.
      m_StmtBeginLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public walLSN
  getStmtBeginLSN()
      {
      return m_StmtBeginLSN;
      }

  //--------------------------------------------------------------------------

  public boolean
  isSerializable()
      {
      return m_Serializable;
      }

  //--------------------------------------------------------------------------

  public void
  setSerializable(boolean serializable)
      {
      m_Serializable = serializable;
      }

  //--------------------------------------------------------------------------

  public boolean
  isReadOnly()
      {
      return m_ReadOnly;
      }

  //--------------------------------------------------------------------------

  public void
  setReadOnly(boolean readOnly)
      {
      m_ReadOnly = readOnly;
      }

  //--------------------------------------------------------------------------
  // Set once the transaction altered a table.
  //--------------------------------------------------------------------------

  public void
  setAlterFlag(boolean alter)
      {
      m_AlterFlag = alter;
      }

  //--------------------------------------------------------------------------
  // true: the commit writes every changed page (inserts made with logging
  // switched off).
  //--------------------------------------------------------------------------

  public void
  setFlushPages(boolean flush)
      {
      m_FlushPages = flush;
      }

  //--------------------------------------------------------------------------
  // The log switch set for the table (by control page id) in this
  // transaction, or null.
  //--------------------------------------------------------------------------

  public tableLogSwitch
  getTableLogSwitch(int controlPageId)
      {
      return (tableLogSwitch) m_TableLogSwitches.get(controlPageId);
      }

  //--------------------------------------------------------------------------

  public void
  setTableLogSwitch(int controlPageId, tableLogSwitch logSwitch)
      {
      // A second call for the same table replaces the switch set before.
      m_TableLogSwitches.put(controlPageId, logSwitch);
      }

  //--------------------------------------------------------------------------

  public void
  deferFreePage(int pageId)
      {
      // Not freed here: transxnCommit frees these after the transaction has ended; endRollback
      // leaves them allocated.
      m_FreePages.addElement(Integer.valueOf(pageId));
      }

  //--------------------------------------------------------------------------
  // A checkpoint's entry of the transaction (after its id): int state, then
  // the first, last, next-undo and prepare LSNs, 36 bytes.
  //--------------------------------------------------------------------------

  public void
  writeCheckpointEntry(bufferOutputStream out)
    throws dbexcpException
      {
      // 4 bytes of state plus four LSNs of 8 bytes each: 4 + 4 × 8 = 36. The statement begin LSN
      // and the flags are not part of the entry.
      out.putInt(m_State);
      walLSN []lsns = {m_FirstLSN, m_LastLSN, m_NextUndoLSN, m_PrepareLSN};
      for (int i = 0; i < lsns.length; i++)
        {
        out.putInt(lsns[i].getFileNumber());
        out.putInt(lsns[i].getBytesOffset());
        }
      }

  //--------------------------------------------------------------------------

  public void
  readCheckpointEntry(bufferInputStream in)
    throws dbexcpException
      {
      // Must read in the order writeCheckpointEntry writes. Java evaluates arguments left to
      // right, so each walLSN takes its file number, then its offset.
      m_State = in.getInt();
      m_FirstLSN = new walLSN(in.getInt(), in.getInt());
      m_LastLSN = new walLSN(in.getInt(), in.getInt());
      m_NextUndoLSN = new walLSN(in.getInt(), in.getInt());
      m_PrepareLSN = new walLSN(in.getInt(), in.getInt());
      }
  }
