package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;

public class tableLogSwitch {
  public boolean getFirstInsert() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setFirstInsert(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
