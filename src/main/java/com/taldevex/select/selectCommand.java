package com.taldevex.select;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpBase;

public class selectCommand {
  public collxnIEnumerator fetch(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpBase getQueryExp() throws dbexcpException { throw new UnsupportedOperationException(); }
}
