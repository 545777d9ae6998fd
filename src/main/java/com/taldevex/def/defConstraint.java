package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defConstraint {
  public collxnIEnumerator getConstraintColumnNames() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getConstraintName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getConstraintType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getIndexPageSize() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isIndexConstraint() throws dbexcpException { throw new UnsupportedOperationException(); }
}
