package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class btreeIndex {
  public btreeIndex(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteKey(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator elements(Object a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getDataByKey(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean insertKey(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public static int createIndex() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void dropIndex() throws dbexcpException { throw new UnsupportedOperationException(); }
}
