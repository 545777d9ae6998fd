package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtInterface;

//------------------------------------------------------------------------------
// A parameter marker (or NULL) to any type. The value bound at run time is
// cast by the operator for its own type and the target (25226 where there
// is none); a value still without a type is cast as VARCHAR text.
//------------------------------------------------------------------------------

public class
castMarkerToAny
extends castConvert
  {
  protected dtInterface
  convert(dtInterface value)
    throws dbexcpException
      {
      // A value still of the marker type has no type of its own, so it is read as VARCHAR text.
      int type = value.getSQLType() == SQL_MARKER ? SQL_VARCHAR : value.getSQLType();
      // This operator is chosen for the bound value's own type and the target, and it reads the
      // same source expression.
      castBase cast = (castBase) castOperatorType.getCastOperator(type, getResultDataType())
                        .getCastOperator(getSourceExpression(), m_ResultDataType);
      // Evaluated at once, so getData holds the converted value on return.
      cast.evaluateOperator();
      return cast.getData();
      }
  }
