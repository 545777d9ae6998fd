package com.taldevex.strxn;

import com.taldevex.dbexcp.dbexcpException;

public class strxnCommand {
  public strxnCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
}
