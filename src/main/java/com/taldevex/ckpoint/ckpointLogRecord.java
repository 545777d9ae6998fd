package com.taldevex.ckpoint;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLogRecord;

//------------------------------------------------------------------------------
// Checkpoint record (class type 5). Record type 1 begins a checkpoint: every
// page changed before it is on disk once the checkpoint ends. Record type 2
// ends it; payload: int next transaction id, int count, then per transaction
// that has logged: int id and transxnBase.writeCheckpointEntry.
//------------------------------------------------------------------------------

public class
ckpointLogRecord
extends walLogRecord
  {
  //--------------------------------------------------------------------------

  public
  ckpointLogRecord(walLogRecord record)
      {
      super(record);
      }

  //--------------------------------------------------------------------------

  public
  ckpointLogRecord(byte recType, byte []data)
      {
      // A new record of the checkpoint class with the given record type and payload.
      super(CLASS_CKPOINT, recType, 0, data);
      }

  //--------------------------------------------------------------------------
  // Recovery pass 1: the begin record gives the LSN redo starts at; the end
  // record loads the transactions and completes the checkpoint (true).
  //--------------------------------------------------------------------------

  public boolean
  processCkpoint()
    throws dbexcpException
      {
      // Begin record: redo starts at its LSN. Returning false means the checkpoint is not complete
      // yet.
      if (getRecType() == 1)
        {
        ckpointManager.getCheckPointManager().m_RedoStartLSN = getLSN();
        return false;
        }
      transxnManager manager = transxnManager.getTxnManager();
      bufferInputStream in = getDataStream();
      // The fields are read in the order the end record writes them: next id, count, then id and
      // entry per transaction.
      manager.setNextTransactionId(in.getInt());
      // A count of 0 loads no transactions.
      for (int count = in.getInt(); count > 0; count--)
        {
        // Each entry must read exactly its own bytes, or the next transaction id is read from the
        // wrong place.
        manager.getTransaction(in.getInt()).readCheckpointEntry(in);
        }
      return true;
      }
  }
