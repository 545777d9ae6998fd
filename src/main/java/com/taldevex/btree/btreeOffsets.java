package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;

public class btreeOffsets {
  public static int sizeOfEntry() throws dbexcpException { throw new UnsupportedOperationException(); }
}
