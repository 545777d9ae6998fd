package com.taldevex.compile;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckElement;

public class compileMain {
  public compileMain(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void typeCheck(tcheckChecker a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object compile() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void typeCheck(tcheckElement a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
