package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISpecification;

public class expOperator {
  public expOperator() throws dbexcpException { throw new UnsupportedOperationException(); }
  public static sortISpecification setupExprListSorter(collxnVector a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addOperand(expLiteral a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean getEvaluate() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getOperand(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setEvaluate(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
