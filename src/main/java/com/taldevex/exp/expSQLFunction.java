package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;

public class expSQLFunction {
  public expSQLFunction() { throw new UnsupportedOperationException(); }
  public void setData(dtBase a0) { throw new UnsupportedOperationException(); }
  public void setDataType(int a0) { throw new UnsupportedOperationException(); }
  public dtInterface generateResult(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getFunctionID() throws dbexcpException { throw new UnsupportedOperationException(); }
}
