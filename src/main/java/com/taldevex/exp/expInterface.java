package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;

//------------------------------------------------------------------------------
// An expression. Its value is its data object, which evaluate() recomputes
// from the current row; a NULL is data over a null range.
//------------------------------------------------------------------------------

public interface
expInterface
  {
  void evaluate() throws dbexcpException;

  dtBase getData();

  /**
   * expBase.evaluate() does not read this flag. It is for callers deciding whether to evaluate.
   */
  boolean getEvaluate();

  void setEvaluate(boolean evaluate);

  /**
   * True only for a value fixed when the statement is read, as in expLiteral.
   */
  boolean isConstant();
  }
