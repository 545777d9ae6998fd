package com.taldevex.ckpoint;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

public class ckpointManager {
  public static ckpointManager getCheckPointManager() { throw new UnsupportedOperationException(); }
  public walLSN getCheckPointLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnHashtable getDirtyPageList() throws dbexcpException { throw new UnsupportedOperationException(); }
  public walLSN getRedoStartLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
}
