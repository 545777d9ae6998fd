package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtString;

public class expLiteral {
  public expLiteral(dtString a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public expLiteral() throws dbexcpException { throw new UnsupportedOperationException(); }
  public dtBase getData() throws dbexcpException { throw new UnsupportedOperationException(); }
}
