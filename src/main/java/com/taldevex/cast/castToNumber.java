package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;

//------------------------------------------------------------------------------
// A string or a number to SMALLINT, INTEGER, DECIMAL, REAL, FLOAT or DOUBLE:
// the source's text as a number, made a value of the target type
// (dtNumber.convertToType): 78003 for text that is no number, 25203 for a
// value the type cannot hold.
//------------------------------------------------------------------------------

public class
castToNumber
extends castStringToNumeric
  {
  public void
  evaluateOperator()
    throws dbexcpException
      {
      // The parent makes the number first; only then is it fitted to the target's type, length and
      // scale.
      super.evaluateOperator();
      ((dtNumber) getData()).convertToType(getResultDataType(), m_ResultDataType.getLength(),
                                           m_ResultDataType.getScale());
      }
  }
