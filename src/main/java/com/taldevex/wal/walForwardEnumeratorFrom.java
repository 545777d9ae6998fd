package com.taldevex.wal;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class walForwardEnumeratorFrom implements collxnIEnumerator {
  public walForwardEnumeratorFrom(walManager a0, walLSN a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean hasMoreElements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object nextElement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
}
