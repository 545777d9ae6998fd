package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.set.setInterface;

public class refReferentialAction {
  public int getAction() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getAssigns() throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable getChildRefTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable getParentRefTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public setInterface getVerifySet() throws dbexcpException { throw new UnsupportedOperationException(); }
}
