package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;

public class fileDatabaseFile {
  public static java.io.File constructDatabaseFile(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
