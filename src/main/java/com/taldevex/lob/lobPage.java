package com.taldevex.lob;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

public class lobPage {
  public walLSN getLSN() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releasePage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void splitPageChain(lobPage a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
