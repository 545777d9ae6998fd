package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defSchema {
  public defSchema() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getDefinition(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getDefinition(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defSchemaName getSchemaName() throws dbexcpException { throw new UnsupportedOperationException(); }
}
