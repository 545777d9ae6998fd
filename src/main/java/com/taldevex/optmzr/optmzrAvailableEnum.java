package com.taldevex.optmzr;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class optmzrAvailableEnum implements collxnIEnumerator {
  public optmzrAvailableEnum(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean hasMoreElements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object nextElement() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
}
