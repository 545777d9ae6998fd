package com.taldevex.api;

import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

//------------------------------------------------------------------------------
// A string value for a statement's parameter marker: the marker's index,
// counted from 0 in the order of the text, and the value's SQL type (a
// java.sql.Types character type).
//------------------------------------------------------------------------------

public class
apiBindParameterString
  {
  private int m_Index;
  private dtInterface m_Value;

  //--------------------------------------------------------------------------

  public
  apiBindParameterString(int index, int sqlType, String value)
      {
      m_Index = index;
      // The value is kept as a dtString whatever the SQL type; setSQLType then gives it the
      // marker's character type.
      m_Value = new dtString(value);
      m_Value.setSQLType(sqlType);
      }

  //--------------------------------------------------------------------------

  public int
  getIndex()
      {
      return m_Index;
      }

  //--------------------------------------------------------------------------

  public dtInterface
  getValue()
      {
      return m_Value;
      }
  }
