package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;

public class bexpLike {
  public bexpLike() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addOperand(expLiteral a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addOperand(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public char getEscapeChar() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getOperand(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setData(dtBoolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setEscapeChar(char a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
