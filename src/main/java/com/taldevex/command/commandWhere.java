package com.taldevex.command;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class commandWhere {
  public collxnIEnumerator elements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getExpressionCount() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnIEnumerator getTypeCheckElements() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setBooleanExp(bexpInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
