package com.taldevex.api;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

public class apiResultSet {
  public collxnIEnumerator getResultSetRowData() throws dbexcpException { throw new UnsupportedOperationException(); }
}
