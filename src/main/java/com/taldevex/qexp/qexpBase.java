package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class qexpBase {
  public qexpBase() { throw new UnsupportedOperationException(); }
  public void evaluateExpressionVector() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator expressions() { throw new UnsupportedOperationException(); }
  public collxnVector getARowTriggerConstraints() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getATableTriggerConstraints() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getBTriggerConstraints() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getCheckConstraints() { throw new UnsupportedOperationException(); }
  public collxnVector getRefIntegrityVec() { throw new UnsupportedOperationException(); }
  public boolean isTxnSerializable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator rows() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator getSetEnum() throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object[] getTypeCheckArray() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
}
