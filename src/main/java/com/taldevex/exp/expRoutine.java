package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.parse.parseToken;

public class expRoutine {
  public expRoutine() { throw new UnsupportedOperationException(); }
  public void addRoutine(parseToken a0, parseToken a1, int a2, collxnVector a3) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addRoutine(parseToken a0, parseToken a1, parseToken a2, int a3, collxnVector a4) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defRoutine getRefRoutine() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defRoutine getSignature() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRefRoutine(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
