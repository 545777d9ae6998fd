package com.taldevex.qexp;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Steps through the rows of a VALUES list: each nextElement() makes the next
// row the list's expressions and evaluates them, and returns null.
//------------------------------------------------------------------------------

public class
qexpValuesEnum
implements collxnIEnumerator
  {
  /**
   * The list's expressions are replaced on each step, so the enumerator owns them while it runs.
   */
  private qexpValues m_Values;
  private collxnVector m_Rows;
  private int m_Next;

  //--------------------------------------------------------------------------

  public
  qexpValuesEnum(qexpValues values)
    throws dbexcpException
      {
      m_Values = values;
      m_Rows = values.getRows();
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
      {
      // m_Next starts at 0, so n rows give n elements; after the last one, or after
      // releaseResources(), this is false.
      return m_Next < m_Rows.size();
      }

  //--------------------------------------------------------------------------

  public Object
  nextElement()
    throws dbexcpException
      {
      // The row becomes the list's expressions before they are evaluated; callers read the results
      // from m_Values, not from the null returned.
      m_Values.m_Expressions = (collxnVector) m_Rows.elementAt(m_Next++);
      m_Values.evaluateExpressionVector();
      return null;
      }

  //--------------------------------------------------------------------------
  // Ends the enumeration: no row is left.
  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      // Setting the index to the size, rather than clearing the rows, is what ends the
      // enumeration.
      m_Next = m_Rows.size();
      }
  }
