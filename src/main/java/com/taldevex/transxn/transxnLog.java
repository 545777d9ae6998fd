package com.taldevex.transxn;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

//------------------------------------------------------------------------------
// Transaction record (class type 6), of no page. Record types: 1 end of a top
// action (a compensation record), 2 commit (payload: the transaction's name,
// may be empty), 3 end of a rollback, 4 prepare, 29 and 30 XA information
// (payload kept), 31 last XA information.
//------------------------------------------------------------------------------

public class
transxnLog
extends walLogRecord
  {
  //--------------------------------------------------------------------------

  public
  transxnLog(walLogRecord record)
      {
      super(record);
      }

  //--------------------------------------------------------------------------

  transxnLog(byte recType)
      {
      // Page 0 and an empty payload: a commit record made this way carries no name.
      super(CLASS_TRANSXN, recType, 0, new byte[0]);
      }

  //--------------------------------------------------------------------------
  // The name a commit record carries, or null.
  //--------------------------------------------------------------------------

  public bufferRange
  getTransactionName()
    throws dbexcpException
      {
      // An empty payload gives null rather than an empty name; records of other types always give
      // null.
      return isCommitRec() && getData().length > 0 ? new bufferRange(getData()) : null;
      }

  //--------------------------------------------------------------------------
  // Recovery: a commit or a rollback's end ends the transaction; a prepare
  // and the XA information make it a prepared one.
  //--------------------------------------------------------------------------

  public void
  redo()
    throws dbexcpException
      {
      transxnManager manager = transxnManager.getTxnManager();
      switch (getRecType())
        {
        // A commit and the end of a rollback are redone alike: the transaction and its locks leave
        // the table.
        case 2:
        case 3:
          // endTransaction does nothing for an id no longer in the table, so a second end of the
          // same id changes nothing.
          manager.endTransaction(getTransactionId());
          break;
        case 4:
          // During recovery getTransaction makes a transaction not yet met.
          transxnBase prepared = manager.getTransaction(getTransactionId());
          prepared.m_State = 1;
          prepared.m_PrepareLSN = getLSN();
          break;
        case 29:
        case 30:
        case 31:
          transxnBase txn = manager.getTransaction(getTransactionId());
          if (txn.m_PreparedInfoVec == null)
            {
            txn.m_PreparedInfoVec = new collxnVector();
            }
          // Each record's payload is kept in the order the records are redone.
          txn.m_PreparedInfoVec.addElement(new bufferRange(getData()));
          break;
        // Other types, type 1 among them, change nothing here.
        default:
          break;
        }
      }
  }
