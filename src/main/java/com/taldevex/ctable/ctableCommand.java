package com.taldevex.ctable;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumn;
import com.taldevex.def.defTable;
import com.taldevex.syscat.syscatColumns;
import com.taldevex.transxn.transxnBase;

public class ctableCommand {
  public ctableCommand() { throw new UnsupportedOperationException(); }
  public void addSysConstraints(defTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public transxnBase getCurrentTransaction() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defTable getNewTable() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void initializeIdentity(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public syscatColumns populatesyscatColumn(String a0, int a1, defColumn a2, int a3) throws dbexcpException { throw new UnsupportedOperationException(); }
}
