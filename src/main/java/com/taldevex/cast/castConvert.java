package com.taldevex.cast;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;

//------------------------------------------------------------------------------
// A cast that converts value by value: NULL gives NULL of the target type,
// any other value goes through convert(); the result is of the target type.
//------------------------------------------------------------------------------

public abstract class
castConvert
extends castBase
  {
  public void
  evaluateOperator()
    throws dbexcpException
      {
      dtInterface source = getSourceExpression().getData();
      // NULL becomes an empty value of the target type, length and scale, so convert never sees
      // NULL.
      dtInterface result = source.isNull()
                           ? dtBase.generateDataForSQLDataType(getResultDataType(), m_ResultDataType.getLength(),
                                                               m_ResultDataType.getScale())
                           : convert(source);
      // The target type is set on every result, whatever type convert hands back.
      result.setSQLType(getResultDataType());
      setData(result);
      }

  //--------------------------------------------------------------------------

  protected abstract dtInterface
  convert(dtInterface source)
    throws dbexcpException;
  }
