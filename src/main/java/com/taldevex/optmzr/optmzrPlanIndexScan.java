package com.taldevex.optmzr;

import com.taldevex.bexp.bexpLike;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defIndex;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;

public class optmzrPlanIndexScan extends optmzrTablePlan {
  public optmzrPlanIndexScan() throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addPredicateDependencies(optmzrPredicate a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStartExpression(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStartKeyValue(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addStartKeyValue(expLiteral a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTerminateExpression(bexpLike a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTerminateExpression(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTerminateKeyValue(expInterface a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void addTerminateKeyValue(expLiteral a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void copyTo(optmzrPlanIndexScan a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public defIndex getDefIndex() throws dbexcpException { throw new UnsupportedOperationException(); }
  public int getStartKeyRangePredPos() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean isIndexOnly() throws dbexcpException { throw new UnsupportedOperationException(); }
  public boolean predIntroducesNewDependency(optmzrPredicate a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setIndex(defIndex a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setIndexOnly(boolean a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setStartKeyRangePredPos(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setTable(optmzrTable a0) throws dbexcpException { throw new UnsupportedOperationException(); }
  public void setType(int a0) throws dbexcpException { throw new UnsupportedOperationException(); }
}
