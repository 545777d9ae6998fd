/*
 * Keeps an expression's operands in an array that grows on demand and is replaced in place by
 * setOperand, which is how type checkers such as expOperatorTypeChecker.coerceOperands and
 * expRoutine insert casts over an operand. expBase.typeCheckElement checks the elements from
 * getTypeCheckElements before the operator itself, so each operand has its data object by the time
 * the operator's checker reads it.
 */
package com.taldevex.exp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.sort.sortISpecification;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerCollection;

import java.util.Arrays;

//------------------------------------------------------------------------------
// An expression computed from operands: evaluating it evaluates the operands
// in order, then evaluateOperator() computes the result from their data.
//------------------------------------------------------------------------------

public abstract class
expOperator
extends expBase
implements tcheckContainerCollection
  {
  private expInterface []m_Operands;

  //--------------------------------------------------------------------------

  public
  expOperator(expInterface... operands)
      {
      // The varargs array is kept as given, so a caller passing its own array shares it until
      // setOperand grows it.
      m_Operands = operands;
      }

  //--------------------------------------------------------------------------
  // Builds the sorter for the elements of a sort key, given their directions
  // (qexpOrderBy.materializeSortVector()).
  //--------------------------------------------------------------------------

  public static sortISpecification
  setupExprListSorter(collxnVector directions)
      {
      return new sortISpecification(directions);
      }

  //--------------------------------------------------------------------------

  public void
  addOperand(expInterface operand)
      {
      // Writing at index length makes setOperand grow the array by exactly one.
      setOperand(m_Operands.length, operand);
      }

  //--------------------------------------------------------------------------
  // Sets operand i, growing the list when it has fewer.
  //--------------------------------------------------------------------------

  public void
  setOperand(int i, expInterface operand)
      {
      if (i >= m_Operands.length)
        {
        // Growing to i + 1 leaves any skipped slots null: with 2 operands, setOperand(4, x) makes
        // 5 slots with 2 and 3 null.
        m_Operands = Arrays.copyOf(m_Operands, i + 1);
        }
      m_Operands[i] = operand;
      }

  //--------------------------------------------------------------------------

  public expInterface
  getOperand(int i)
      {
      return m_Operands[i];
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfOperands()
      {
      return m_Operands.length;
      }

  //--------------------------------------------------------------------------

  public void
  evaluateExpression()
    throws dbexcpException
      {
      // Operands are evaluated left to right before evaluateOperator, so their data holds the
      // current row's values when the result is computed.
      for (int i = 0; i < getNumberOfOperands(); i++)
        {
        getOperand(i).evaluate();
        }
      evaluateOperator();
      }

  //--------------------------------------------------------------------------

  protected abstract void
  evaluateOperator()
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  getTypeCheckElements()
      {
      collxnVector operands = new collxnVector();
      // A new vector on each call, in operand order, so the type check follows that order.
      for (expInterface operand : m_Operands)
        {
        operands.addElement(operand);
        }
      return operands.elements();
      }

  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      // The default checker reads operands 0 and 1 and needs a numeric result; expCast and
      // expRoutine override it.
      return new expOperatorTypeChecker();
      }

  //--------------------------------------------------------------------------
  // "(a op b)" from the first two operands, for the text of an expression.
  //--------------------------------------------------------------------------

  protected String
  infix(String operator)
      {
      // Shows only operands 0 and 1; fewer than two makes getOperand throw
      // ArrayIndexOutOfBoundsException.
      return "(" + getOperand(0) + " " + operator + " " + getOperand(1) + ")";
      }
  }
