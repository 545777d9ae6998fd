package com.taldevex.optmzr;

import com.taldevex.dbexcp.dbexcpException;

public interface optmzrITablePlan {
  void adjustDependency(int a0) throws dbexcpException;
  Object getCost() throws dbexcpException;
  Object getOutputRows() throws dbexcpException;
  optmzrTable getTable() throws dbexcpException;
}
