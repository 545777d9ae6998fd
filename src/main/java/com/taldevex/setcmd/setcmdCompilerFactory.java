package com.taldevex.setcmd;

import com.taldevex.dbexcp.dbexcpException;

public class setcmdCompilerFactory {
  public setcmdCompilerFactory() { throw new UnsupportedOperationException(); }
}
