package com.taldevex.compile;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class compileDefaultFactory {
  public defInterface getDefiner() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseInterface getParser() throws dbexcpException { throw new UnsupportedOperationException(); }
}
