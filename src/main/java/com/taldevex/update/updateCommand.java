package com.taldevex.update;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class updateCommand {
  public collxnVector getColumnList() throws dbexcpException { throw new UnsupportedOperationException(); }
}
