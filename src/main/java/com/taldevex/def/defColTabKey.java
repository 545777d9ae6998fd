package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.ref.refTable;

public class defColTabKey {
  public defColTabKey(expColumn a0, refTable a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
