package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;

public class expAggFunction {
  public expColumn checkDistinctAggColumn() throws dbexcpException { throw new UnsupportedOperationException(); }
}
