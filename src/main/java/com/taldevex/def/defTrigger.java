package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defTrigger {
  public String getNewRowValue() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getNewTableValue() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getOldRowValue() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getOldTableValue() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getTableName() throws dbexcpException { throw new UnsupportedOperationException(); }
}
