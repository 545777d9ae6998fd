package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;

public class expBinaryOperator {
  public expBinaryOperator() { throw new UnsupportedOperationException(); }
  public void evaluate() throws dbexcpException { throw new UnsupportedOperationException(); }
  public dtBase getData() { throw new UnsupportedOperationException(); }
  public void setData(dtBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setOperand(int a0, expInterface a1) { throw new UnsupportedOperationException(); }
}
