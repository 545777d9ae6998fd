package com.taldevex.unisynccmds;

import com.taldevex.dbexcp.dbexcpException;

public class unisynccmdsCompilerFactory {
  public unisynccmdsCompilerFactory() { throw new UnsupportedOperationException(); }
}
