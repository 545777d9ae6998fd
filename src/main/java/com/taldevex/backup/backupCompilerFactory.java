package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;

public class backupCompilerFactory {
  public backupCompilerFactory() { throw new UnsupportedOperationException(); }
}
