package com.taldevex.api;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// One row fetched by an apiStatement: its values, in column order.
//------------------------------------------------------------------------------

public class
apiResultSet
  {
  /**
   * One value per column expression, in the order the enumerator gives them.
   */
  private collxnVector m_Values = new collxnVector();

  //--------------------------------------------------------------------------
  // Keeps the value of each column expression of the row.
  //--------------------------------------------------------------------------

  apiResultSet(collxnIEnumerator columns)
    throws dbexcpException
      {
      while (columns.hasMoreElements())
        {
        // The data is read now, while the cursor stands on this row; the vector keeps what
        // getData() returned.
        m_Values.addElement(((expInterface) columns.nextElement()).getData());
        }
      }

  //--------------------------------------------------------------------------
  // The values; a value's toString() is its text, null for NULL.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  getResultSetRowData()
      {
      return m_Values.elements();
      }
  }
