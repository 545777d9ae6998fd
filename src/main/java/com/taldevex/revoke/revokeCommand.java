package com.taldevex.revoke;

import com.taldevex.dbexcp.dbexcpException;

public class revokeCommand {
  public revokeCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void revokeRole(int a0, int a1, int a2, boolean a3, boolean a4, boolean a5) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDropBehavior(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
