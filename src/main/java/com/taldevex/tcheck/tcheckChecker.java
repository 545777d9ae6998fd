package com.taldevex.tcheck;

import com.taldevex.dbexcp.dbexcpException;

public interface tcheckChecker {
  void typeCheck(Object a0) throws dbexcpException;
}
