package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// Base of the query expressions: a query (qexpQueryTop), one of its query
// blocks (qexpQueryBlock) or a VALUES list (qexpValues). rows() enumerates
// the rows; after each step of that enumerator the expressions hold the
// values of the current row. A statement that changes a table also keeps
// here the referential actions, check constraints and triggers its rows
// must pass; the pieces that compile those add them to the vectors.
//------------------------------------------------------------------------------

public abstract class
qexpBase
  {
  /**
   * The output expressions: a block's select list, a VALUES list's current row.
   */
  collxnVector m_Expressions = new collxnVector();
  /**
   * Each vector starts empty. The getters return these vectors themselves, so what a caller adds
   * stays with this expression.
   */
  private collxnVector m_RefIntegrity = new collxnVector();
  private collxnVector m_CheckConstraints = new collxnVector();
  private collxnVector m_BTriggers = new collxnVector();
  private collxnVector m_ARowTriggers = new collxnVector();
  private collxnVector m_ATableTriggers = new collxnVector();

  //--------------------------------------------------------------------------

  public abstract collxnIEnumerator
  rows()
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  expressions()
      {
      // Enumerates the live vector, in the order the expressions were added.
      return m_Expressions.elements();
      }

  //--------------------------------------------------------------------------
  // Evaluates the output expressions for the current row, except those
  // whose evaluate flag is off (their values were assigned, e.g. from a sort
  // key).
  //--------------------------------------------------------------------------

  public void
  evaluateExpressionVector()
    throws dbexcpException
      {
      for (collxnIEnumerator e = expressions(); e.hasMoreElements(); )
        {
        expInterface exp = (expInterface) e.nextElement();
        if (exp.getEvaluate())
          {
          exp.evaluate();
          }
        }
      }

  //--------------------------------------------------------------------------

  public boolean
  isTxnSerializable()
    throws dbexcpException
      {
      // Asks the transaction manager on every call; nothing is kept here.
      return transxnManager.getTxnManager().getCurrentTransaction().isSerializable();
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRefIntegrityVec()
      {
      return m_RefIntegrity;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getCheckConstraints()
      {
      return m_CheckConstraints;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getBTriggerConstraints()
      {
      return m_BTriggers;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getARowTriggerConstraints()
      {
      return m_ARowTriggers;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getATableTriggerConstraints()
      {
      return m_ATableTriggers;
      }
  }
