package com.taldevex.exp;

import com.taldevex.bexp.bexpBase;
import com.taldevex.bexp.bexpComparison;
import com.taldevex.bexp.bexpConstants;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.bexp.bexpLogical;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtBoolean;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.tcheck.tcheckChecker;
import com.taldevex.tcheck.tcheckContainerArray;

//------------------------------------------------------------------------------
// A query in an expression, run each time the expression is evaluated (it
// may read the current rows of the enclosing query): EXISTS (query), TRUE
// when it gives a row; value IN (query), TRUE when a row's value equals the
// value, else NULL when a comparison was NULL, else FALSE; or (query), the
// value of its one row, NULL for no row, 25035 for more than one.
//------------------------------------------------------------------------------

public class
expSubQuery
extends expOperator
implements bexpInterface, tcheckContainerArray
  {
  /**
   * The kind decides how evaluateOperator reads the rows. Only IN has an operand, the value.
   */
  public static final int EXISTS = 0;
  public static final int IN = 1;
  public static final int SCALAR = 2;

  private int m_Kind;
  private qexpQueryTop m_Query;
  /**
   * For IN: the value = the query's value.
   */
  private bexpComparison m_Equal;

  //--------------------------------------------------------------------------
  // The query; for IN also the value.
  //--------------------------------------------------------------------------

  public
  expSubQuery(int kind, qexpQueryTop query, expInterface... value)
      {
      super(value);
      m_Kind = kind;
      m_Query = query;
      query.setSubqueryExp(this);
      query.setExistsSubqueryFlag(kind == EXISTS);
      }

  //--------------------------------------------------------------------------

  public qexpQueryTop
  getQuery()
      {
      return m_Query;
      }

  //--------------------------------------------------------------------------
  // The query is checked first.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      return new Object[]{m_Query};
      }

  //--------------------------------------------------------------------------
  // The query must give one column, except under EXISTS (15035).
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return element ->
        {
        if (m_Kind != EXISTS && m_Query.getElementCount() != 1)
          {
          throw new dbexcpException(15035);
          }
        if (m_Kind == SCALAR)
          {
          dtBase value = m_Query.getExpressionAt(0).getData();
          // The scalar result takes the type, precision and scale of the query's single column.
          setData(dtBase.generateDataForSQLDataType(value.getSQLType(), value.getPrecision(), value.getScale()));
          return;
          }
        setData(new dtBoolean());
        if (m_Kind == IN)
          {
          // m_Equal exists only after type checking, so an IN subquery must be type checked before
          // it is evaluated.
          m_Equal = new bexpComparison(bexpConstants.EQUAL, getOperand(0), m_Query.getExpressionAt(0));
          m_Equal.getTypeChecker().typeCheck(m_Equal);
          }
        };
      }

  //--------------------------------------------------------------------------

  protected void
  evaluateOperator()
    throws dbexcpException
      {
      // Stays FALSE when the query gives no row, for both EXISTS and IN.
      Boolean result = Boolean.FALSE;
      collxnIEnumerator rows = m_Query.rows();
      try
        {
        boolean found = false;
        // The loop stops once the result is TRUE: after the first row for EXISTS, or at the first
        // equal row for IN. SCALAR never changes result, so it reads on and a second row raises
        // 25035.
        while (rows.hasMoreElements() && !Boolean.TRUE.equals(result))
          {
          rows.nextElement();
          if (m_Kind == SCALAR)
            {
            if (found)
              {
              throw new dbexcpException(25035);
              }
            // Copied, because the query's data is replaced when it moves to the next row.
            getData().setBufferRange(m_Query.getExpressionAt(0).getData().getBufferRange().makeCopy());
            }
          else if (m_Kind == EXISTS)
            {
            result = Boolean.TRUE;
            }
          else
            {
            m_Equal.evaluate();
            Boolean equal = bexpBase.truth(m_Equal.getData());
            // TRUE wins and NULL overrides FALSE. A FALSE comparison keeps the previous result.
            // Rows comparing NULL, FALSE give NULL; rows comparing FALSE, TRUE give TRUE.
            result = equal == null || equal ? equal : result;
            }
          found = true;
          }
        if (m_Kind == SCALAR && !found)
          {
          getData().setNullBufferRange();
          }
        }
      finally
        {
        // Runs on every path, including 25035 and errors from the comparison.
        rows.releaseResources();
        }
      if (m_Kind != SCALAR)
        {
        // NULL is a null buffer range; TRUE and FALSE are one byte, 1 or 0.
        getData().setBufferRange(result == null ? null
            : new bufferRange(new byte[]{(byte) (result ? 1 : 0)}));
        }
      }

  //--------------------------------------------------------------------------

  public expInterface
  not()
      {
      return new bexpLogical(bexpConstants.NOT, this);
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      String query = "(SELECT ...)";
      return m_Kind == EXISTS ? "EXISTS " + query : m_Kind == IN ? "(" + getOperand(0) + " IN " + query + ")" : query;
      }
  }
