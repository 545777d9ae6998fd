package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckChecker;

public class expOperatorTypeChecker implements tcheckChecker {
  public expOperatorTypeChecker() { throw new UnsupportedOperationException(); }
  public void typeCheck(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
