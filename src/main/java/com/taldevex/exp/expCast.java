package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;
import com.taldevex.parse.parseToken;

public class expCast {
  public expCast() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getOperand(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCorrelationName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setData(dtInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSourceTarget(expInterface a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTargetLength(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTargetScale(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
