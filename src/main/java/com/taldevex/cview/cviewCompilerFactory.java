package com.taldevex.cview;

import com.taldevex.dbexcp.dbexcpException;

public class cviewCompilerFactory {
  public cviewCompilerFactory() { throw new UnsupportedOperationException(); }
}
