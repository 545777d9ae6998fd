package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

//------------------------------------------------------------------------------
// A built-in SQL function: its result from the data of its operands, and the
// function's number.
//------------------------------------------------------------------------------

public interface
expISQLFunction
  {
  /**
   * The result comes from the operand values found in record.
   */
  dtInterface generateResult(collxnVector record) throws dbexcpException;

  int getFunctionID();
  }
