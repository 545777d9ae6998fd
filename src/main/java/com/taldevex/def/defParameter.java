package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defParameter {
  public defParameter() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setOrdinalPosition(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterDataType(defDataType a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterMode(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
