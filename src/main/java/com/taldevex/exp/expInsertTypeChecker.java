package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckChecker;

public class expInsertTypeChecker implements tcheckChecker {
  public expInsertTypeChecker() { throw new UnsupportedOperationException(); }
  public void typeCheck(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
