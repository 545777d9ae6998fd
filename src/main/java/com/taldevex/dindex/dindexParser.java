package com.taldevex.dindex;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseInterface;

public class dindexParser implements parseInterface {
  public dindexParser() { throw new UnsupportedOperationException(); }
}
