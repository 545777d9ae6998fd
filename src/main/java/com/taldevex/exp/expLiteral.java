package com.taldevex.exp;

import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;

//------------------------------------------------------------------------------
// A constant: a value made when the statement is read, e.g.
// new expLiteral(new dtNumber("1.5")) or new expLiteral(new dtString("ab")).
//------------------------------------------------------------------------------

public class
expLiteral
extends expBase
implements sqlDataTypeConstants
  {
  //--------------------------------------------------------------------------
  // NULL, of no type yet (the marker type, 120): a type check casts it to
  // the type it meets.
  //--------------------------------------------------------------------------

  public
  expLiteral()
      {
      this(dtBase.generateDataForSQLDataType(SQL_MARKER, 0, 0));
      }

  //--------------------------------------------------------------------------

  public
  expLiteral(dtInterface value)
      {
      // The value object itself becomes the data, not a copy of it.
      setData(value);
      // The declared type is the value's own, and toString decides on quoting by it.
      setDataType(value.getSQLType());
      }

  //--------------------------------------------------------------------------

  public void
  evaluateExpression()
      {
      // the value was set when the literal was made: there is nothing to compute
      }

  //--------------------------------------------------------------------------

  public boolean
  isConstant()
      {
      return true;
      }

  //--------------------------------------------------------------------------
  // The value as SQL text: strings quoted, NULL as NULL.
  //--------------------------------------------------------------------------

  public String
  toString()
      {
      String text = getData().convertToString();
      // A null text is the NULL value.
      if (text == null)
        {
        return "NULL";
        }
      // Family 2 values are quoted with each quote doubled, e.g. it's becomes 'it''s'. Other
      // values are printed bare.
      return sqlFamilyType.getFamily(getDataType()) == 2 ? "'" + text.replace("'", "''") + "'" : text;
      }
  }
