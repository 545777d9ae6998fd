package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.delete.deleteCommand;
import com.taldevex.delete.deleteParser;
import com.taldevex.ref.refTable;

public class parseDMLDQL {
  public parseDMLDQL() { throw new UnsupportedOperationException(); }
  public compileContext getCompileContext() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void parseMandatoryTerm(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public refTable parseTableReference() throws dbexcpException { throw new UnsupportedOperationException(); }
  public bexpInterface parseWhereClause() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCommand(deleteCommand a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setQexpParser(deleteParser a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
