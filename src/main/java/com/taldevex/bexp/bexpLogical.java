package com.taldevex.bexp;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// a AND b, a OR b, NOT a, in three-valued logic: AND is FALSE if an operand
// is FALSE, else NULL if one is NULL, else TRUE; OR likewise with TRUE and
// FALSE swapped; NOT a is NULL for NULL. The operands are evaluated in turn,
// up to the first that decides.
//------------------------------------------------------------------------------

public class
bexpLogical
extends bexpBase
  {
  private int m_Operator;

  //--------------------------------------------------------------------------

  public
  bexpLogical(int operator, expInterface... operands)
      {
      super(operands);
      m_Operator = operator;
      }

  //--------------------------------------------------------------------------
  // The operator's bexpConstants code.
  //--------------------------------------------------------------------------

  public int
  getOperator()
      {
      return m_Operator;
      }

  //--------------------------------------------------------------------------

  public void
  evaluateExpression()
    throws dbexcpException
      {
      // Goes straight to evaluateOperator, which evaluates each operand itself and stops at the
      // first that decides.
      evaluateOperator();
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      // decides is the value that settles the result: TRUE for OR, FALSE for AND. result starts as
      // the other value, which is the answer when no operand decides.
      boolean decides = m_Operator == OR;
      Boolean result = !decides;
      for (int i = 0; i < getNumberOfOperands(); i++)
        {
        getOperand(i).evaluate();
        Boolean value = truth(getOperand(i).getData());
        if (m_Operator == NOT)
          {
          // NOT has one operand, so its result is set here and the loop ends after it.
          result = value == null ? null : !value;
          }
        else if (value == null)
          {
          // A NULL does not stop the loop, so a later deciding operand still wins: NULL AND FALSE
          // is FALSE.
          result = null;
          }
        else if (value == decides)
          {
          result = value;
          break;
          }
        }
      setResult(result);
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      return m_Operator == NOT ? "(NOT " + getOperand(0) + ")" : infix(m_Operator == AND ? "AND" : "OR");
      }
  }
