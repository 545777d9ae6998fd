package com.taldevex.dtrigger;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;

public class dtriggerCommand {
  public dtriggerCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTriggerName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
