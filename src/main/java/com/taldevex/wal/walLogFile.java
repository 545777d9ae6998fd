package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;

public class walLogFile {
  public walLogFile(java.io.File a0, String a1) throws dbexcpException, java.io.IOException { throw new UnsupportedOperationException(); }
  public static java.io.File getFileReference(Integer a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static java.io.File getFileReference(int a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int[] getMinMaxFileNumbers(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void upgradeLogFileNumbering(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void advanceVirtualOffset(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void close() throws dbexcpException, java.io.IOException { throw new UnsupportedOperationException(); }
  public java.io.File getFile() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getVirtualOffset() { throw new UnsupportedOperationException(); }
  public long length() throws dbexcpException, java.io.IOException { throw new UnsupportedOperationException(); }
  public void sync() throws dbexcpException { throw new UnsupportedOperationException(); }
}
