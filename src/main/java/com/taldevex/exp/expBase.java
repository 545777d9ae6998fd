package com.taldevex.exp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtNumber;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckChecker;

public class expBase {
  public expBase() { throw new UnsupportedOperationException(); }
  public parseToken getCorrNameToken() throws dbexcpException { throw new UnsupportedOperationException(); }
  public dtBase getData() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setBufferRange(bufferRange a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setData(dtNumber a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setDataFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void evaluateExpression() throws dbexcpException { throw new UnsupportedOperationException(); }
  public tcheckChecker getTypeChecker() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isConstant() throws dbexcpException { throw new UnsupportedOperationException(); }
}
