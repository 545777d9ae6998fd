/*
 * Tests whether its one operand's data is null, giving TRUE or FALSE but never NULL; isNot flips
 * the answer, so one class serves both IS NULL and IS NOT NULL.
 */
package com.taldevex.bexp;

import com.taldevex.exp.expDefaultTypeChecker;
import com.taldevex.exp.expInterface;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// operand IS NULL, or with isNot operand IS NOT NULL: never NULL itself.
//------------------------------------------------------------------------------

public class
bexpIsNull
extends bexpBase
  {
  private boolean m_IsNot;

  //--------------------------------------------------------------------------

  public
  bexpIsNull(expInterface operand, boolean isNot)
      {
      super(operand);
      m_IsNot = isNot;
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
      {
      // The inequality with m_IsNot acts as an exclusive or: a null operand gives TRUE for IS NULL
      // and FALSE for IS NOT NULL.
      setResult(getOperand(0).getData().isNull() != m_IsNot);
      }

  //--------------------------------------------------------------------------

  public expInterface
  not()
      {
      // Negation needs no three-valued logic because the result is never NULL, so it reuses the
      // same operand with the flag flipped.
      return new bexpIsNull(getOperand(0), !m_IsNot);
      }

  //--------------------------------------------------------------------------
  // An operand of any type will do.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return new expDefaultTypeChecker();
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      return "(" + getOperand(0) + (m_IsNot ? " IS NOT NULL)" : " IS NULL)");
      }
  }
