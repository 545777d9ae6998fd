package com.taldevex.revoke;

import com.taldevex.dbexcp.dbexcpException;

public class revokeCompilerFactory {
  public revokeCompilerFactory() { throw new UnsupportedOperationException(); }
}
