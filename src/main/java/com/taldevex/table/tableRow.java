package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;

public class tableRow {
  public tableRow() { throw new UnsupportedOperationException(); }
  public void addField(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addField(int a0, bufferRange a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public tableRow duplicateRow() { throw new UnsupportedOperationException(); }
  public bufferRange getFieldUpdateValue(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getFieldValue(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getIndexToDataFlag(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getRowDelUpdFlag() { throw new UnsupportedOperationException(); }
  public int getRowNumber() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getRowOfInterest() { throw new UnsupportedOperationException(); }
  public int getRowTS() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void releaseResources() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void restoreRow(tableRow a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setFieldUpdateValue(int a0, bufferRange a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setFieldValue(int a0, bufferRange a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setPageId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRowDelUpdFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRowNumber(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRowOfInterest(boolean a0) { throw new UnsupportedOperationException(); }
}
