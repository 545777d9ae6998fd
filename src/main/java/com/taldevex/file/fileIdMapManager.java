package com.taldevex.file;

import com.taldevex.dbexcp.dbexcpException;

public class fileIdMapManager {
  public static fileIdMapManager getFileIdMapManager() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getMaxPageSize() throws dbexcpException { throw new UnsupportedOperationException(); }
}
