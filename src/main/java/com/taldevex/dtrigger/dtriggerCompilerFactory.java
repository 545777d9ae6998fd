package com.taldevex.dtrigger;

import com.taldevex.dbexcp.dbexcpException;

public class dtriggerCompilerFactory {
  public dtriggerCompilerFactory() { throw new UnsupportedOperationException(); }
}
