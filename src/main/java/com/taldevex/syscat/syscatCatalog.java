package com.taldevex.syscat;

import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

public class syscatCatalog {
  public syscatCatalog() { throw new UnsupportedOperationException(); }
  public void deleteRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteSuperRows(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean insertRow() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean selectRow(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector selectRowArray(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void updateRow() throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange constructData() throws dbexcpException { throw new UnsupportedOperationException(); }
  public btreeKey constructKey() throws dbexcpException { throw new UnsupportedOperationException(); }
  public btreeKey constructKey(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void extractDataFromBuffer(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void extractKeyFlds(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public String genCSVString() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector genValueVector() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getInternalPageId() throws dbexcpException { throw new UnsupportedOperationException(); }
}
