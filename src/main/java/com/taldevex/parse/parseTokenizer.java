package com.taldevex.parse;

import com.taldevex.dbexcp.dbexcpException;

public class parseTokenizer {
  public void addKeyword(String a0, int a1) { throw new UnsupportedOperationException(); }
  public void addSymbol(String a0, int a1) { throw new UnsupportedOperationException(); }
}
