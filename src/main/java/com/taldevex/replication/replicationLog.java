package com.taldevex.replication;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.walLogRecord;

//------------------------------------------------------------------------------
// A replication marker (UNISYNC LOGMARKER): a transaction record (class 6)
// of log type 7, never redone nor undone, in the chain of the transaction
// that writes it, with no payload. Record type 5 begins a region whose
// changes are propagated even for a transaction whose name the enumeration
// excludes, 6 ends it. Any other log type 7 record is neither.
//------------------------------------------------------------------------------

public class
replicationLog
extends walLogRecord
  {
  /**
   * A log type 7 record of any other record type is not a marker.
   */
  private static final byte BEGIN_INCLUDE = 5;
  private static final byte END_INCLUDE = 6;

  //--------------------------------------------------------------------------

  public
  replicationLog(walLogRecord record)
      {
      super(record);
      }

  //--------------------------------------------------------------------------
  // Writes a begin (true) or end marker in the transaction.
  //--------------------------------------------------------------------------

  public static void
  writeMarker(boolean begin, transxnBase txn)
    throws dbexcpException
      {
      // There is no payload: only the record type tells a begin from an end.
      new replicationLog(begin ? BEGIN_INCLUDE : END_INCLUDE).write(txn, LOG_REPLICATION, null);
      }

  //--------------------------------------------------------------------------

  private
  replicationLog(byte recType)
      {
      // Class 6 with an empty body; the log type is supplied at write().
      super(CLASS_TRANSXN, recType, 0, new byte[0]);
      }

  //--------------------------------------------------------------------------

  public boolean
  isReplicationBeginInclude()
    throws dbexcpException
      {
      return isMarker(BEGIN_INCLUDE);
      }

  //--------------------------------------------------------------------------

  public boolean
  isReplicationEndInclude()
    throws dbexcpException
      {
      return isMarker(END_INCLUDE);
      }

  //--------------------------------------------------------------------------

  private boolean
  isMarker(byte recType)
    throws dbexcpException
      {
      // All three must hold. A record type 5 or 6 of another class or log type is not a marker.
      return getClassType() == CLASS_TRANSXN && isReplicationLog() && getRecType() == recType;
      }
  }
