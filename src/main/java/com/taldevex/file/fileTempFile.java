package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;

public class fileTempFile {
  public static java.io.File constructFile(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
