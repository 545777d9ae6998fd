package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;

public class expUnaryOperator {
  public expUnaryOperator() { throw new UnsupportedOperationException(); }
  public dtBase getData() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getOperand(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setData(dtNumber a0) { throw new UnsupportedOperationException(); }
  public void setDataType(int a0) { throw new UnsupportedOperationException(); }
}
