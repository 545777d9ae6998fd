package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class defSQLBodyStatement {
  public collxnVector getRoutines() throws dbexcpException { throw new UnsupportedOperationException(); }
}
