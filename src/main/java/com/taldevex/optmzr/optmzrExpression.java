package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;

public class optmzrExpression {
  public void adjustDependency(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public double getProbability(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setUsed(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
