package com.taldevex.tcheck;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class tcheckContainerCollection {
  public collxnIEnumerator getTypeCheckElements() throws dbexcpException { throw new UnsupportedOperationException(); }
}
