package com.taldevex.set;

import com.taldevex.dbexcp.dbexcpException;

public class setOrderByEnumAssignOperator extends setOrderByEnumElementOperator {
  public setOrderByEnumAssignOperator() throws dbexcpException { throw new UnsupportedOperationException(); }
}
