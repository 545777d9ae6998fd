package com.taldevex.def;

import com.taldevex.dbexcp.dbexcpException;

public class defRoutineDefiner {
  public defRoutineDefiner() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defRoutine defineRoutine(defRoutine a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
