package com.taldevex.cschema;

import com.taldevex.dbexcp.dbexcpException;

public class cschemaCompilerFactory {
  public cschemaCompilerFactory() { throw new UnsupportedOperationException(); }
}
