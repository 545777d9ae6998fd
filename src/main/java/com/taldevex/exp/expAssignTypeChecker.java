package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckChecker;

public class expAssignTypeChecker implements tcheckChecker {
  public expAssignTypeChecker() { throw new UnsupportedOperationException(); }
  public void typeCheck(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
