package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.dt.dtBase;
import com.taldevex.exp.expInterface;

public class castBase implements expInterface {
  public castBase() { throw new UnsupportedOperationException(); }
  public dtBase getData() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getResultDataType() throws dbexcpException { throw new UnsupportedOperationException(); }
  public expInterface getSourceExpression() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setData(dtBase a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setResultDataType(defDataType a0) { throw new UnsupportedOperationException(); }
  public void setSourceExpression(expInterface a0) { throw new UnsupportedOperationException(); }
  public void evaluate() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setEvaluate(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void evaluateOperator() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getDisplaySize() throws dbexcpException { throw new UnsupportedOperationException(); }
}
