package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defSchemaObjectName {
  public defSchemaObjectName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getObjectName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getSchemaName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setObjectName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSchemaName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
