package com.taldevex.exp;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// A built-in SQL function. The data of the operands, in order, go to
// generateResult, and its result becomes this expression's data. A NULL
// operand gives NULL of the function's data type without calling it.
//------------------------------------------------------------------------------

public abstract class
expSQLFunction
extends expOperator
implements expISQLFunction
  {
  protected void
  evaluateOperator()
    throws dbexcpException
      {
      // A new record on each evaluation, holding the operands' data in operand order.
      collxnVector record = new collxnVector();
      for (int i = 0; i < getNumberOfOperands(); i++)
        {
        dtInterface data = getOperand(i).getData();
        if (data.isNull())
          {
          // The first NULL operand ends the loop before later operands are read into the record,
          // and generateResult is not called, so it never gets NULL data. The NULL is made with
          // precision and scale 0.
          setData(dtBase.generateDataForSQLDataType(getDataType(), 0, 0));
          return;
          }
        record.addElement(data);
        }
      setData(generateResult(record));
      }

  //--------------------------------------------------------------------------
  // The data type is fixed by the function.
  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      return new expDefaultTypeChecker();
      }
  }
