package com.taldevex.exp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;

//------------------------------------------------------------------------------
// left + right, left - right, left * right or left / right. The result type
// comes from the type check (expOperatorTypeChecker); NULL in gives NULL.
//------------------------------------------------------------------------------

public class
expArithmetic
extends expBinaryOperator
  {
  /**
   * One of '+', '-', '*', '/'.
   */
  private char m_Operator;

  //--------------------------------------------------------------------------

  public
  expArithmetic(char operator, expInterface left, expInterface right)
      {
      super(left, right);
      // The char is passed unchanged to dtNumber.compute on each evaluation.
      m_Operator = operator;
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      ((dtNumber) getData()).compute(m_Operator, (dtNumber) getOperand(0).getData(),
                                     (dtNumber) getOperand(1).getData(), getDataType());
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // The operator char prints between the operands, as in a + b.
      return infix(String.valueOf(m_Operator));
      }
  }
