package com.taldevex.exp;

import com.taldevex.dt.dtBase;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// For an expression whose type is fixed (a literal, a function, an identity
// value): gives it an empty data object of its data type if it has none.
//------------------------------------------------------------------------------

public class
expDefaultTypeChecker
implements tcheckChecker
  {
  public void
  typeCheck(Object element)
      {
      expBase exp = (expBase) element;
      if (exp.getData() == null)
        {
        // Length and scale are 0, as nothing here gives a size. Data set earlier, e.g. a literal's
        // value, is kept.
        exp.setData(dtBase.generateDataForSQLDataType(exp.getDataType(), 0, 0));
        }
      }
  }
