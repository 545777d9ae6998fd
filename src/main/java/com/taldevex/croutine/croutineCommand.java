package com.taldevex.croutine;

import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;

public class croutineCommand extends commandDDL {
  public croutineCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defRoutine getRoutine() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setReturnType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRoutineBody(defSQLBodyStatement a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getCommandId() { throw new UnsupportedOperationException(); }
}
