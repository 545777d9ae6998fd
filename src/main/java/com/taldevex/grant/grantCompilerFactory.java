package com.taldevex.grant;

import com.taldevex.dbexcp.dbexcpException;

public class grantCompilerFactory {
  public grantCompilerFactory() { throw new UnsupportedOperationException(); }
}
