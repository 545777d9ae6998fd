package com.taldevex.sort;

import com.taldevex.btree.btreeKey;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class sortISpecification {
  public void sortAddKey(btreeKey a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void sortClose() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void sortGo() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator sortKeysAscending() throws dbexcpException { throw new UnsupportedOperationException(); }
}
