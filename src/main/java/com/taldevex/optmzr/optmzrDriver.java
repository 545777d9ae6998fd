package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpQueryBlock;

public class optmzrDriver {
  public collxnIEnumerator availableExpressions() throws dbexcpException { throw new UnsupportedOperationException(); }
  public qexpQueryBlock getQueryBlock() throws dbexcpException { throw new UnsupportedOperationException(); }
}
