package com.taldevex.set;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class setJoin {
  public setInterface getJoinSet() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getSelfReferencedRows() throws dbexcpException { throw new UnsupportedOperationException(); }
}
