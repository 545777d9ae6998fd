package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

public class optmzrPlanDirectScan {
  public optmzrPlanDirectScan() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStartExpression(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStartKeyValue(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTable(optmzrTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
