package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

public class optmzrPredicate {
  public boolean getAlreadyUsedAsCompPredFlag() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getBaseExpression() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getColumnId() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getComparisonExpression() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getNumDepTables() { throw new UnsupportedOperationException(); }
  public int getType() { throw new UnsupportedOperationException(); }
  public void setAlreadyUsedAsCompPredFlag(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean validateComparisonExp(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
