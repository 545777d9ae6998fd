package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;

public class syscatRoutines {
  public int getRoutineId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getRoutineName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRoutineType() throws dbexcpException { throw new UnsupportedOperationException(); }
}
