package com.taldevex.transxn;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnIntToObjHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;

import java.util.HashMap;
import java.util.Map;

//------------------------------------------------------------------------------
// The transactions and their locks. The current transaction is the current
// session's (the manager's own while no session is current); it starts when
// first asked for and ends at commit or rollback. During recovery the table
// is the recovery transaction table: a transaction is made when first met.
//
// Locks are taken on any resource object (equals/hashCode) in a mode: modes 4
// and 5 are exclusive, the others (1, 2, 3) shared with each other. A
// transaction holding a resource may take it again in a stronger mode when no
// other transaction holds it. All of a transaction's locks go when it ends.
//------------------------------------------------------------------------------

public class
transxnManager
  {
  /**
   * One manager for the whole process; every caller gets it from getTxnManager.
   */
  private static transxnManager m_TxnManager = new transxnManager();
  /**
   * In milliseconds: 30000 ms is 30 seconds.
   */
  private static final long m_LockTimeout = 30000;

  private collxnIntToObjHashtable m_Transactions = new collxnIntToObjHashtable();
  /**
   * Resource, then each holding transaction with the strongest mode it holds there.
   */
  private HashMap<Object, HashMap<transxnBase, Byte>> m_Locks = new HashMap<Object, HashMap<transxnBase, Byte>>();
  private transxnBase m_CurrentTransaction;
  /**
   * Ids start at 1.
   */
  private int m_NextTransactionId = 1;
  private boolean m_Recovery;

  //--------------------------------------------------------------------------

  public static transxnManager
  getTxnManager()
      {
      return m_TxnManager;
      }

  //--------------------------------------------------------------------------
  // The current transaction, started if there is none going on.
  //--------------------------------------------------------------------------

  public synchronized transxnBase
  getCurrentTransaction()
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      transxnBase txn = current != null ? current.getCurrentTransaction() : m_CurrentTransaction;
      // one the closing of the database dropped is over
      if (txn == null || m_Transactions.get(txn.getTransactionId()) != txn)
        {
        // A transaction no longer in the table, after end or closeAllTransactions, is replaced by
        // one with a fresh id.
        txn = new transxnBase(m_NextTransactionId++);
        m_Transactions.put(txn.getTransactionId(), txn);
        // Stored back where it was looked for: the session's slot, or the manager's own.
        setCurrentTransaction(txn);
        }
      return txn;
      }

  //--------------------------------------------------------------------------

  public synchronized void
  setCurrentTransaction(transxnBase txn)
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      if (current != null)
        {
        current.setCurrentTransaction(txn);
        }
      else
        {
        m_CurrentTransaction = txn;
        }
      }

  //--------------------------------------------------------------------------
  // Both start a transaction unless one is going on.
  //--------------------------------------------------------------------------

  public void
  startTransaction()
      {
      getCurrentTransaction();
      }

  //--------------------------------------------------------------------------

  public void
  condStartTransaction()
      {
      getCurrentTransaction();
      }

  //--------------------------------------------------------------------------
  // A top action: what the current transaction logs until endTopAction stays
  // when the transaction rolls back.
  //--------------------------------------------------------------------------

  public void
  setTopAction()
      {
      transxnBase txn = getCurrentTransaction();
      // Nested top actions stack their saved LSNs; each endTopAction takes the innermost.
      txn.m_TopActions.addElement(txn.getNextUndoLSN());
      }

  //--------------------------------------------------------------------------
  // Logs a compensation record whose undo-next LSN skips the top action's
  // records (none when it logged nothing to undo).
  //--------------------------------------------------------------------------

  public void
  endTopAction()
    throws dbexcpException
      {
      transxnBase txn = getCurrentTransaction();
      // Must be paired with an earlier setTopAction of this transaction.
      walLSN saved = (walLSN) txn.m_TopActions.lastElement();
      txn.m_TopActions.removeElementAt(txn.m_TopActions.size() - 1);
      // An unchanged next-undo LSN means nothing undoable was logged inside the top action.
      if (txn.getNextUndoLSN().compareTo(saved) != 0)
        {
        new transxnLog((byte) 1).write(txn, walConstants.LOG_COMPENSATION, saved);
        }
      }

  //--------------------------------------------------------------------------

  public synchronized void
  createRecTxnTable()
      {
      // Only this flag changes; the same table serves recovery.
      m_Recovery = true;
      }

  //--------------------------------------------------------------------------

  public synchronized void
  removeRecTxnTable()
      {
      m_Recovery = false;
      }

  //--------------------------------------------------------------------------
  // The transaction by id; during recovery made when first asked for.
  //--------------------------------------------------------------------------

  public synchronized transxnBase
  getTransaction(int transactionId)
      {
      transxnBase txn = (transxnBase) m_Transactions.get(transactionId);
      if (txn == null && m_Recovery)
        {
        txn = new transxnBase(transactionId);
        m_Transactions.put(transactionId, txn);
        // Keeps fresh ids above recovered ones: meeting id 41 makes the next id at least 42.
        m_NextTransactionId = Math.max(m_NextTransactionId, transactionId + 1);
        }
      return txn;
      }

  //--------------------------------------------------------------------------
  // The transactions going on (during recovery, the recovered ones).
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  recoveryTxns()
      {
      return m_Transactions.elements();
      }

  //--------------------------------------------------------------------------

  public synchronized int
  getNextTransactionId()
      {
      return m_NextTransactionId;
      }

  //--------------------------------------------------------------------------
  // Ids below transactionId are taken (raises the next id only).
  //--------------------------------------------------------------------------

  public synchronized void
  setNextTransactionId(int transactionId)
      {
      // E.g. with next id 10, a call with 7 leaves it at 10.
      m_NextTransactionId = Math.max(m_NextTransactionId, transactionId);
      }

  //--------------------------------------------------------------------------

  public void
  endTransaction(int transactionId)
      {
      // An id not in the table, e.g. already ended or dropped at close, is ignored.
      transxnBase txn = (transxnBase) m_Transactions.get(transactionId);
      if (txn != null)
        {
        end(txn);
        }
      }

  //--------------------------------------------------------------------------
  // Ends a transaction rolled back by recoveryManager.rollbackTxn: logs its
  // end, so that recovery does not roll it back again. Its pages stay.
  //--------------------------------------------------------------------------

  public void
  endRollback(transxnBase txn)
    throws dbexcpException
      {
      // Nothing logged means nothing to mark; no record is written.
      if (!txn.isEmpty())
        {
        new transxnLog((byte) 3).write(txn, walConstants.LOG_REDO, null);
        }
      end(txn);
      }

  //--------------------------------------------------------------------------
  // Removes the transaction, gives up its locks, and ends it as current.
  //--------------------------------------------------------------------------

  synchronized void
  end(transxnBase txn)
      {
      // Once out of the table, getCurrentTransaction starts a new one for any holder still
      // pointing at txn.
      m_Transactions.remove(txn.getTransactionId());
      for (Object resource : txn.m_Locks)
        {
        Map<transxnBase, Byte> holders = m_Locks.get(resource);
        // holders can be missing after closeAllTransactions; an emptied map is removed so m_Locks
        // does not keep it.
        if (holders != null && holders.remove(txn) != null && holders.isEmpty())
          {
          m_Locks.remove(resource);
          }
        }
      txn.m_Locks.clear();
      // Wakes threads waiting in getLock so they test their conflicts again.
      notifyAll();
      session current = sessionManager.getSessionManager().getCurrentSession();
      // Only the current session's slot and the manager's own are cleared; another session still
      // holding txn gets a new one from getCurrentTransaction.
      if (current != null && current.getCurrentTransaction() == txn)
        {
        current.setCurrentTransaction(null);
        }
      if (m_CurrentTransaction == txn)
        {
        m_CurrentTransaction = null;
        }
      }

  //--------------------------------------------------------------------------
  // Puts a transaction back in the table (a prepared one after recovery).
  //--------------------------------------------------------------------------

  synchronized void
  restore(transxnBase txn)
      {
      // The next transaction id is left unchanged.
      m_Transactions.put(txn.getTransactionId(), txn);
      }

  //--------------------------------------------------------------------------
  // Forgets every transaction and lock, when the database closes.
  //--------------------------------------------------------------------------

  public synchronized void
  closeAllTransactions()
      {
      // A new table rather than a cleared one: transactions still held by sessions are no longer
      // found, so they are replaced when next asked for.
      m_Transactions = new collxnIntToObjHashtable();
      m_Locks.clear();
      m_CurrentTransaction = null;
      // Waiters wake and find the locks gone.
      notifyAll();
      }

  //--------------------------------------------------------------------------
  // Takes a lock for txn. Returns 1 when granted; 5 when it would have to
  // wait and wait is false. Waits at most 30 seconds.
  //--------------------------------------------------------------------------

  public synchronized int
  getLock(Object resource, byte mode, boolean wait, transxnBase txn)
    throws dbexcpException
      {
      HashMap<transxnBase, Byte> holders = m_Locks.computeIfAbsent(resource, k -> new HashMap<transxnBase, Byte>());
      // The deadline is fixed once, so wake-ups do not stretch the whole wait past 30 seconds.
      long deadline = System.currentTimeMillis() + m_LockTimeout;
      while (conflicts(holders, mode, txn))
        {
        long left = deadline - System.currentTimeMillis();
        // A no-wait request returns 5 at the first conflict, before any time is checked.
        if (!wait)
          {
          return 5;
          }
        if (left <= 0)
          {
          throw new dbexcpException(61003, new Object[]{resource});
          }
        try
          {
          // wait gives up the monitor, so end and releaseLock can run and notify.
          wait(left);
          }
        catch (InterruptedException e)
          {
          throw new dbexcpException(61005, new Object[]{resource});
          }
        // Fetched again: while waiting, the map may have been removed by end or releaseLock, or
        // cleared by closeAllTransactions.
        holders = m_Locks.computeIfAbsent(resource, k -> new HashMap<transxnBase, Byte>());
        }
      Byte held = holders.get(txn);
      // A lock is never weakened: holding 4 and asking for 3 keeps 4.
      if (held == null || held < mode)
        {
        holders.put(txn, mode);
        }
      // A set, so a resource locked several times is listed once.
      txn.m_Locks.add(resource);
      return 1;
      }

  //--------------------------------------------------------------------------

  private boolean
  conflicts(Map<transxnBase, Byte> holders, byte mode, transxnBase txn)
      {
      for (Map.Entry<transxnBase, Byte> holder : holders.entrySet())
        {
        // A transaction's own hold never conflicts. E.g. another holds 3: asking for 2 is granted,
        // asking for 4 waits.
        if (holder.getKey() != txn && (mode >= 4 || holder.getValue() >= 4))
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------
  // Gives up txn's lock on the resource, if held in that mode.
  //--------------------------------------------------------------------------

  public synchronized void
  releaseLock(Object resource, byte mode, transxnBase txn)
      {
      HashMap<transxnBase, Byte> holders = m_Locks.get(resource);
      Byte held = holders == null ? null : holders.get(txn);
      // Only the exact mode held is released: a lock raised from 3 to 4 stays after releaseLock
      // with mode 3.
      if (held != null && held == mode)
        {
        holders.remove(txn);
        if (holders.isEmpty())
          {
          m_Locks.remove(resource);
          }
        txn.m_Locks.remove(resource);
        notifyAll();
        }
      }
  }
