package com.taldevex.exp;

import com.taldevex.dt.dtBase;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// Gives a bound column the data object of its column type, length and scale;
// evaluation then only points it at the current row's value. Data set
// directly (a correlated value) is kept.
//------------------------------------------------------------------------------

public class
expColumnTypeChecker
implements tcheckChecker
  {
  public void
  typeCheck(Object element)
      {
      expColumn column = (expColumn) element;
      // Data set directly keeps its own object, so the value it carries is not replaced by an
      // empty one.
      if (!column.getDataDirectlySetFlag())
        {
        // The declared type is taken from the column's SQL type, so the two agree.
        column.setDataType(column.getSQLDataType());
        column.setData(dtBase.generateDataForSQLDataType(column.getSQLDataType(),
                                                         column.getPrecision(), column.getScale()));
        }
      }
  }
