package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;

public class backupManager {
  public static backupManager getBackupManager() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void getBackupSyncLatch() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseBackupSyncLatch() throws dbexcpException { throw new UnsupportedOperationException(); }
}
