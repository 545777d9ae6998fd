package com.taldevex.api;

import com.taldevex.dbexcp.dbexcpException;

public class apiStatement {
  public void bind(apiBindParameterString a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void close() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void compile(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public apiResultSet fetchRelativeRow(int a0, int a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
