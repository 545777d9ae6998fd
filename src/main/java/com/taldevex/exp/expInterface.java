package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;

public interface expInterface {
  void evaluate() throws dbexcpException;
  dtBase getData() throws dbexcpException;
  void setEvaluate(boolean a0) throws dbexcpException;
}
