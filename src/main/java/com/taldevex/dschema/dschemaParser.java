package com.taldevex.dschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseInterface;

public class dschemaParser implements parseInterface {
  public dschemaParser() { throw new UnsupportedOperationException(); }
}
