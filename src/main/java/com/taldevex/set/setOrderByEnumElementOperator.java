package com.taldevex.set;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;

public class setOrderByEnumElementOperator {
  public boolean doOperation(bufferRange a0, dtBase a1) throws dbexcpException { throw new UnsupportedOperationException(); }
}
