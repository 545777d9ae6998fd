package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

public interface expISQLFunction {
  dtInterface generateResult(collxnVector a0) throws dbexcpException;
  int getFunctionID() throws dbexcpException;
}
