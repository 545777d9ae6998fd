package com.taldevex.insert;

import com.taldevex.dt.dtBase;
import com.taldevex.exp.expBase;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// The value of a select list item of the query an INSERT takes its rows
// from, in the query's current row (of the block that gave the row).
//------------------------------------------------------------------------------

class
insertSelectValue
extends expBase
  {
  /**
   * Only the query and the item's index are kept; the value is read from the query each time.
   */
  private qexpQueryTop m_Query;
  private int m_Item;

  //--------------------------------------------------------------------------

  insertSelectValue(qexpQueryTop query, int item)
      {
      m_Query = query;
      m_Item = item;
      }

  //--------------------------------------------------------------------------

  public void
  evaluateExpression()
      {
      // Valid only once the query has produced its current row.
      setData(m_Query.getExpressionAt(m_Item).getData());
      }

  //--------------------------------------------------------------------------
  // The item's type, the query being checked first.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return element ->
        {
        dtBase data = m_Query.getExpressionAt(m_Item).getData();
        setDataType(data.getSQLType());
        // The data is set too, so the value holds one before any evaluation.
        setData(data);
        };
      }

  //--------------------------------------------------------------------------

  public String
  toString()
      {
      // String.valueOf gives "null" for a missing item instead of throwing.
      return String.valueOf(m_Query.getExpressionAt(m_Item));
      }
  }
