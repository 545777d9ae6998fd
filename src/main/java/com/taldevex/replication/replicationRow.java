package com.taldevex.replication;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableLog;
import com.taldevex.table.tableRow;
import com.taldevex.wal.walLSN;

public class replicationRow {
  public replicationRow(collxnVector a0, tableRow a1, tableLog a2, walLSN a3, walLSN a4, walLSN a5, byte a6, int a7) throws dbexcpException { throw new UnsupportedOperationException(); }
}
