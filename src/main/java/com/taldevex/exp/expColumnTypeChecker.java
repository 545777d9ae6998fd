package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckChecker;

public class expColumnTypeChecker implements tcheckChecker {
  public expColumnTypeChecker() { throw new UnsupportedOperationException(); }
  public void typeCheck(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
