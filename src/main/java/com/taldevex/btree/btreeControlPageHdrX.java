package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class btreeControlPageHdrX {
  public btreeControlPageHdrX(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getIndexlevel() { throw new UnsupportedOperationException(); }
  public int getLeafPages() { throw new UnsupportedOperationException(); }
  public java.util.Locale getLocale() { throw new UnsupportedOperationException(); }
  public int getPages() { throw new UnsupportedOperationException(); }
  public int[] getSFList() { throw new UnsupportedOperationException(); }
  public int getSFSize() { throw new UnsupportedOperationException(); }
  public int[] getTypeList() { throw new UnsupportedOperationException(); }
  public void incUpdSF(int a0, int a1) { throw new UnsupportedOperationException(); }
  public void initialize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putIndexlevel(int a0) { throw new UnsupportedOperationException(); }
  public void putLeafPages(int a0) { throw new UnsupportedOperationException(); }
  public void putPages(int a0) { throw new UnsupportedOperationException(); }
  public void setLocale(java.util.Locale a0) { throw new UnsupportedOperationException(); }
  public void setSF(int a0, int a1) { throw new UnsupportedOperationException(); }
  public void setSFColCount(int a0) { throw new UnsupportedOperationException(); }
  public void setType(int a0, int a1) { throw new UnsupportedOperationException(); }
  public void setTypeColCount(int a0) { throw new UnsupportedOperationException(); }
  public void synchronizeDataBlock(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
