package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

public class apiBindParameterString {
  public apiBindParameterString(int a0, int a1, String a2) throws dbexcpException { throw new UnsupportedOperationException(); }
}
