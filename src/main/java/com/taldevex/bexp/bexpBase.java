/*
 * Base of the boolean operators. It gives each operator a dtBoolean result and reads and writes
 * that result through truth and setResult. The type checker it returns calls checkOperands, which
 * subclasses such as bexpComparison override. not() wraps the operator in a NOT unless a subclass
 * overrides it.
 */
package com.taldevex.bexp;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cast.castResultType;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expOperator;
import com.taldevex.sql.sqlDataTypeConstants;
import com.taldevex.tcheck.tcheckChecker;

//------------------------------------------------------------------------------
// A boolean operator. Its data is a dtBoolean: one byte, 0 FALSE, 1 TRUE, or
// NULL for unknown.
//------------------------------------------------------------------------------

public abstract class
bexpBase
extends expOperator
implements bexpInterface, bexpConstants, sqlDataTypeConstants
  {
  public
  bexpBase(expInterface... operands)
      {
      super(operands);
      // Each operator owns its result object, and setResult rewrites that object's buffer rather
      // than replacing the object.
      setData(new dtBoolean());
      }

  //--------------------------------------------------------------------------
  // The truth of boolean data: TRUE, FALSE, or null for NULL.
  //--------------------------------------------------------------------------

  public static Boolean
  truth(dtInterface data)
      {
      if (data.isNull())
        {
        return null;
        }
      bufferRange range = data.getBufferRange();
      // Any nonzero byte reads as TRUE, not only 1; a byte of 2, for example, yields true.
      return range.getBytes()[range.getOffset()] != 0;
      }

  //--------------------------------------------------------------------------

  protected void
  setResult(Boolean value)
      {
      // A null value stores a null buffer range, which is how comparisons record a NULL result.
      // TRUE stores the single byte 1.
      getData().setBufferRange(value == null ? null : new bufferRange(new byte[]{(byte) (value ? 1 : 0)}));
      }

  //--------------------------------------------------------------------------

  public expInterface
  not()
      {
      return new bexpLogical(NOT, this);
      }

  //--------------------------------------------------------------------------

  public tcheckChecker
  getTypeChecker()
      {
      // The checker ignores the element it is handed and checks this operator's own operands, so a
      // subclass changes the check by overriding checkOperands.
      return element -> checkOperands();
      }

  //--------------------------------------------------------------------------
  // The operands must be BOOLEAN (else 25007).
  //--------------------------------------------------------------------------

  protected void
  checkOperands()
    throws dbexcpException
      {
      for (int i = 0; i < getNumberOfOperands(); i++)
        {
        // The computed result type is thrown away; the call is made only for the error it raises
        // on a mismatch.
        castResultType.getResultDataType(SQL_BOOLEAN, getOperand(i).getData().getSQLType());
        }
      }
  }
