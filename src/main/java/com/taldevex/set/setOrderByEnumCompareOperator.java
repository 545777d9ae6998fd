package com.taldevex.set;

import com.taldevex.dbexcp.dbexcpException;

public class setOrderByEnumCompareOperator extends setOrderByEnumElementOperator {
  public setOrderByEnumCompareOperator() throws dbexcpException { throw new UnsupportedOperationException(); }
}
