package com.taldevex.compile;

import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.qexp.qexpQueryBlock;

public class compileContext {
  public compileContext(String a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public commandInterface getCommand() { throw new UnsupportedOperationException(); }
  public qexpQueryBlock getCurrentQueryBlock() throws dbexcpException { throw new UnsupportedOperationException(); }
  public defArea getDefArea() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setCurrentQueryBlock(qexpQueryBlock a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
