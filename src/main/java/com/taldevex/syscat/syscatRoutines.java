package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;

public class syscatRoutines extends syscatCatalog {
  public syscatRoutines() { throw new UnsupportedOperationException(); }
  public syscatRoutines(int schemaId, String routineName, int routineId, String specificName, int routineType, int returnType, int language, int parameterStyle, byte deterministic, int dataAccess, String externalName, String routineBody, dtDateTime creation) { throw new UnsupportedOperationException(); }
  public int getRoutineId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public String getRoutineName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRoutineType() throws dbexcpException { throw new UnsupportedOperationException(); }
}
