package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class qexpValuesEnum implements collxnIEnumerator {
  public qexpValuesEnum(qexpValues a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean hasMoreElements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object nextElement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
}
