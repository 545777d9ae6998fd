package com.taldevex.dview;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;

public class dviewCommand {
  public dviewCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static void dropDependentViews(int a0, int a1, int a2, boolean a3) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setViewName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
