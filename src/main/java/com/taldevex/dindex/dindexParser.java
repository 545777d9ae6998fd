package com.taldevex.dindex;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

public class dindexParser extends parseDDL {
  public void parseCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
}
