package com.taldevex.exp;

//------------------------------------------------------------------------------
// An operator on two operands, 0 (left) and 1 (right).
//------------------------------------------------------------------------------

public abstract class
expBinaryOperator
extends expOperator
  {
  public
  expBinaryOperator(expInterface... operands)
      {
      // The operand count is not enforced here. infix() and the operator type checker read
      // operands 0 and 1.
      super(operands);
      }
  }
