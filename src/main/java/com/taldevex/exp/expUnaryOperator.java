package com.taldevex.exp;

//------------------------------------------------------------------------------
// An operator on one operand, operand 0.
//------------------------------------------------------------------------------

public abstract class
expUnaryOperator
extends expOperator
  {
  }
