package com.taldevex.cschema;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;

public class cschemaCommand {
  public cschemaCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setAuthorization(defUserName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setSchemaName(defSchemaName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
