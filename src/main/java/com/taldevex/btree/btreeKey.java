package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class btreeKey {
  public btreeKey(btreeKeyField a0, boolean a1, boolean a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public btreeKey() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addBufferElement(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addData(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addIntElement(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStringElement(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int compareToAndIndex(btreeKey a0, boolean a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int compareToAndIndex(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator elements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void extractKey() throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange generateMultiColLockKey(short a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getBufferElement(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getData() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getIntElement(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getStorageSize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getStringElement(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void putKey(btreeKeyField a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int size() throws dbexcpException { throw new UnsupportedOperationException(); }
}
