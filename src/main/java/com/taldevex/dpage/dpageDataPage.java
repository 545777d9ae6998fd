package com.taldevex.dpage;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class dpageDataPage {
  public dpageDataPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() { throw new UnsupportedOperationException(); }
  public bufferRange getUsableRange() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void prepareForModify() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releasePage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void synchronizeDataBlock(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
