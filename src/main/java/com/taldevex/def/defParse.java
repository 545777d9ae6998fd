package com.taldevex.def;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

public class defParse {
  public defParse() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parse(compileContext a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bexpInterface parseBoolExp() throws dbexcpException { throw new UnsupportedOperationException(); }
}
