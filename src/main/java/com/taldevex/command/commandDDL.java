package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

public class commandDDL implements commandInterface {
  public commandDDL() { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getCommandId() throws dbexcpException { throw new UnsupportedOperationException(); }
}
