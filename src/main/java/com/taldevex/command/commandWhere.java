package com.taldevex.command;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// A search condition given on its own (a trigger's WHEN, a plan step's
// predicates): the boolean expressions that must all hold.
//------------------------------------------------------------------------------

public class
commandWhere
  {
  /**
   * Every entry must hold for the condition to hold, and an empty list means no expressions at
   * all.
   */
  private collxnVector m_Expressions = new collxnVector();

  //--------------------------------------------------------------------------
  // The condition becomes the only expression.
  //--------------------------------------------------------------------------

  public void
  setBooleanExp(bexpInterface condition)
      {
      // This discards any expressions added before, so call it before addExpression, not after.
      m_Expressions.removeAllElements();
      m_Expressions.addElement(condition);
      }

  //--------------------------------------------------------------------------
  // One more expression that must hold.
  //--------------------------------------------------------------------------

  public void
  addExpression(expInterface condition)
      {
      // It is appended after the others, and duplicates are kept.
      m_Expressions.addElement(condition);
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements()
      {
      return m_Expressions.elements();
      }

  //--------------------------------------------------------------------------

  public int
  getExpressionCount()
      {
      return m_Expressions.size();
      }

  //--------------------------------------------------------------------------
  // The expressions, each a tcheckElement, for compileMain.typeCheck.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  getTypeCheckElements()
      {
      // These are the same entries that elements gives; compileMain.typeCheck walks them and
      // checks each one that is a tcheckElement.
      return elements();
      }
  }
