/*
 * Byte values of a log record's class-type and log-type header fields, tested by walLogRecord's
 * predicates and redo.
 */
package com.taldevex.wal;

//------------------------------------------------------------------------------
// Log record class types and log types (see walLogRecord).
//------------------------------------------------------------------------------

public interface
walConstants
  {
  int CLASS_TABLE = 2;
  int CLASS_BTREE = 3;
  int CLASS_SPMGR = 4;
  int CLASS_CKPOINT = 5;
  int CLASS_TRANSXN = 6;

  /**
   * Writing log types 2 to 4 moves the transaction's next-undo LSN.
   */
  int LOG_REDO = 1;
  int LOG_UNDO = 2;
  int LOG_REDO_UNDO = 3;
  int LOG_COMPENSATION = 4;
  int LOG_REPLICATION = 7;
  }
