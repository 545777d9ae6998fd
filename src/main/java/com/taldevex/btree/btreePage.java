package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;

public class btreePage extends cacheCorePage {
  public btreePage(int a0) { super(a0); throw new UnsupportedOperationException(); }
  public void addEnumeration(btreeEnum a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getChildPageId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getEndPageFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
  public btreeKey getKey(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getKeyPosition(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getLeafPageFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumberOfKeys() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void latchThisAndReleaseParent(btreePage a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void removeEnumeration(btreeEnum a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean m_PageSpliting;
  public int m_SplitedNewPageId;
}
