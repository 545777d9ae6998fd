package com.taldevex.lob;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.ref.refTable;

public class lobAccess {
  public lobAccess() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void createLob(refTable a0, dtBase a1, dtBase a2) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void deleteLob(refTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public bufferRange getBufferRange() throws dbexcpException { throw new UnsupportedOperationException(); }
}
