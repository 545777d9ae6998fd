package com.taldevex.wal;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class walBackwardEnumeratorFrom implements collxnIEnumerator {
  public walBackwardEnumeratorFrom(collxnHashtable a0, walLSN a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean hasMoreElements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object nextElement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
}
