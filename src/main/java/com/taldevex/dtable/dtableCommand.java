package com.taldevex.dtable;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.syscat.syscatTables;

public class dtableCommand {
  public dtableCommand() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void dropColumns(syscatTables a0, String a1) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void dropConstraints(syscatTables a0, String a1, int a2, String a3, boolean a4) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void execute() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTableName(defSchemaObjectName a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
