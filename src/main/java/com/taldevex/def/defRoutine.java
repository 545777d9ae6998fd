package com.taldevex.def;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;

public class defRoutine {
  public defRoutine() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getExternalName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getLanguage() throws dbexcpException { throw new UnsupportedOperationException(); }
  public collxnVector getRoutineBody() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRoutineId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getRoutineName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public parseToken getRoutineSchemaName() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getRoutineType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCastsList(defParameter a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDataAccess(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDeterministic(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setExternalName(parseToken a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setLanguage(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterList(defParameter a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setParameterStyle(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setReturnsList(defParameter a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRoutineId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRoutineName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setRoutineType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSchemaId(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSpecificRoutineName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defRoutine getRoutine() throws dbexcpException { throw new UnsupportedOperationException(); }
}
