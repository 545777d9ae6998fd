package com.taldevex.exp;

import com.taldevex.cast.castResultType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.select.selectItemDescriptor;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.sql.sqlFamilyType;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// For an arithmetic operator on two operands: the result type is
// castResultType's for the two operand types, and must be numeric (else
// 25007); precision and scale are the larger of the operands'.
//------------------------------------------------------------------------------

public class
expOperatorTypeChecker
implements tcheckChecker, sqlDataTypeConstants
  {
  public void
  typeCheck(Object element)
    throws dbexcpException
      {
      expOperator operator = (expOperator) element;
      // Operands without a type are cast first, so the result type comes from typed ones. Strings
      // are not cast here.
      coerceOperands(operator, false);
      dtInterface left = operator.getOperand(0).getData();
      dtInterface right = operator.getOperand(1).getData();
      // Both operands must have data by now. typeCheckElement checks them before the operator.
      int type = castResultType.getResultDataType(left.getSQLType(), right.getSQLType());
      // A result type outside family 1 raises 25007, naming both operand types.
      if (sqlFamilyType.getFamily(type) != 1)
        {
        throw new dbexcpException(25007, new Object[]{
          selectItemDescriptor.columnTypeName(left.getSQLType()),
          selectItemDescriptor.columnTypeName(right.getSQLType())});
        }
      operator.setDataType(type);
      // The size is the larger of each, e.g. precision 5 scale 2 with precision 10 scale 0 gives
      // 10, 2.
      operator.setData(dtBase.generateDataForSQLDataType(type,
                         Math.max(left.getPrecision(), right.getPrecision()),
                         Math.max(left.getScale(), right.getScale())));
      }

  //--------------------------------------------------------------------------
  // Where the two operands are of different type families, casts the one
  // without a type (NULL, a parameter marker), or with castStrings a
  // character string, to the type of the other: to DECIMAL of any size for a
  // number, so that no digit is lost.
  //--------------------------------------------------------------------------

  public static void
  coerceOperands(expOperator operator, boolean castStrings)
    throws dbexcpException
      {
      for (int i = 0; i < 2; i++)
        {
        dtInterface data = operator.getOperand(i).getData();
        dtInterface other = operator.getOperand(1 - i).getData();
        int family = sqlFamilyType.getFamily(data.getSQLType());
        int otherFamily = sqlFamilyType.getFamily(other.getSQLType());
        // Operand i is cast only when the other has a family other than 0, and operand i has
        // family 0, or family 2 with castStrings set.
        if (family != otherFamily && otherFamily != 0 && (family == 0 || castStrings && family == 2))
          {
          // Any number becomes DECIMAL with length 0, which keeps its digits as they come.
          int type = otherFamily == 1 ? SQL_DECIMAL : other.getSQLType();
          operator.setOperand(i, expCast.makeCast(operator.getOperand(i), type, 0, 0));
          // At most one operand is cast per call.
          return;
          }
        }
      }
  }
