package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expUnaryOperator;

//------------------------------------------------------------------------------
// A cast operator: operand 0 is the source expression, evaluated before
// evaluateOperator() converts its data into this operator's data. A factory
// makes the operator, and getCastOperator(source, target) gives it wired.
//------------------------------------------------------------------------------

public abstract class
castBase
extends expUnaryOperator
implements castConstants
  {
  /**
   * The target type, its length and scale.
   */
  protected defDataType m_ResultDataType;

  //--------------------------------------------------------------------------

  public void
  setSourceExpression(expInterface source)
      {
      // The source is operand 0, where the unary operator evaluates it before evaluateOperator.
      setOperand(0, source);
      }

  //--------------------------------------------------------------------------

  public expInterface
  getSourceExpression()
      {
      return getOperand(0);
      }

  //--------------------------------------------------------------------------

  public void
  setResultDataType(defDataType target)
      {
      m_ResultDataType = target;
      }

  //--------------------------------------------------------------------------
  // The type of the result: the target's, unless the cast fixes its own.
  //--------------------------------------------------------------------------

  public int
  getResultDataType()
      {
      // Valid only after setResultDataType or wire has run. Before that the target type is null.
      return m_ResultDataType.getSQLType();
      }

  //--------------------------------------------------------------------------
  // The factory made this operator for one cast: it is wired and given back.
  //--------------------------------------------------------------------------

  public expInterface
  getCastOperator(expInterface source, defDataType target)
      {
      // Returns this operator, not a copy. Each cast therefore needs its own object from its
      // factory, because wiring again would change the earlier cast.
      return wire(source, target);
      }

  //--------------------------------------------------------------------------

  protected castBase
  wire(expInterface source, defDataType target)
      {
      // Sets the source and the target on this object and returns it.
      setSourceExpression(source);
      setResultDataType(target);
      return this;
      }

  //--------------------------------------------------------------------------

  public abstract void
  evaluateOperator()
    throws dbexcpException;
  }
