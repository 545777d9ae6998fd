package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.lob.lobPage;

public class tableControlPage extends cacheCorePage {
  public tableControlPage(int a0) { super(a0); throw new UnsupportedOperationException(); }
  public void addNewPage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void allocateFirstLobPage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public lobPage allocateLobPage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deferFreePageChain() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void freeExtentPageChain() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void freeLobPageChain() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getFirstPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getLastPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public dtNumber getNextAutoIncrementValue(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumberOfPages() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumberOfRows() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void initialize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putAutoIncrementDelta(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean setAutoIncrementValue(dtNumber a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
