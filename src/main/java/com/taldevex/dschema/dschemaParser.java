package com.taldevex.dschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

public class dschemaParser extends parseDDL {
  public void parseCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
}
