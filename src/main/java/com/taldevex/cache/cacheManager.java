package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRowExtentPage;

public class cacheManager {
  public static cacheManager getCacheManager() { throw new UnsupportedOperationException(); }
  public void closeDatabase() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void createDatabase(String a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteDatabase(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void forceWrite(tableRowExtentPage a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public Object getCacheContext() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getOpenDatabaseName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public cacheCorePage getPage(int a0, Object a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isDatabaseOpen(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isReadOnlyMedia() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void openDatabase(String a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void writeAllBuffers() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void writeAllBuffersAndCheckpoint() throws dbexcpException { throw new UnsupportedOperationException(); }
}
