/*
 * Builds expression trees by hand from literals and operators and runs them as a statement would.
 * It checks the printed value, the result type, and the error code for NULL, wrong-type,
 * overflowing and divide-by-zero operands.
 */
package com.taldevex.exp;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.sql.sqlDataTypeConstants;

public class
expTest
  {
  /**
   * The literal's type follows from the text: in the arithmetic test below, 1 acts as an INTEGER
   * and 2.5 as a DECIMAL.
   */
  private static expLiteral
  number(String text)
    throws dbexcpException
      {
      return new expLiteral(new dtNumber(text));
      }

  //--------------------------------------------------------------------------
  // Type checks (children first) and evaluates, as a statement would.
  //--------------------------------------------------------------------------

  private static String
  run(expBase exp)
    throws dbexcpException
      {
      expBase.typeCheckElement(exp);
      exp.evaluate();
      // For a SQL NULL result, toString yields null rather than a string, which is what the
      // assertNull checks compare against.
      return exp.getData().toString();
      }

  //--------------------------------------------------------------------------

  private static int
  error(expBase exp)
      {
      try
        {
        run(exp);
        }
      catch (dbexcpException e)
        {
        // Only a dbexcpException is turned into its code; any other exception still fails the
        // test.
        return e.getErrorCode();
        }
      // Zero means the expression type checked and evaluated without error, so a test that expects
      // a code fails on it.
      return 0;
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  absAndNegateOfLiterals()
    throws Exception
      {
      expAbs abs = new expAbs();
      abs.addOperand(number("-7.50"));
      assertEquals("7.50", run(abs));
      expNegate negate = new expNegate();
      negate.addOperand(abs);
      assertEquals("-7.50", run(negate));
      abs = new expAbs();
      abs.addOperand(new expLiteral());
      // An expLiteral built with no value acts as NULL, and ABS of it stays NULL.
      assertNull(run(abs));
      negate = new expNegate();
      negate.addOperand(new expLiteral(new dtString("1")));
      // Negating a string fails with 15043, a different code from the 25007 that a string operand
      // of + gives below.
      assertEquals(15043, error(negate));
      }

  //--------------------------------------------------------------------------
  // castResultType keeps the first operand's type: INTEGER + DECIMAL is an
  // INTEGER (the fraction dropped), DECIMAL + INTEGER a DECIMAL.
  //--------------------------------------------------------------------------

  @Test
  public void
  mixedArithmeticTakesTheResultType()
    throws Exception
      {
      expArithmetic sum = new expArithmetic('+', number("1"), number("2.5"));
      // 1 + 2.5 is 3.5, which is then cast to the first operand's INTEGER type, giving 3.
      assertEquals("3", run(sum));
      assertEquals(sqlDataTypeConstants.SQL_INTEGER, sum.getData().getSQLType());
      sum = new expArithmetic('*', number("2.5"), number("3"));
      assertEquals("7.5", run(sum));
      assertEquals(sqlDataTypeConstants.SQL_DECIMAL, sum.getData().getSQLType());
      assertNull(run(new expArithmetic('-', new expLiteral(), number("1"))));
      // One past 2147483647, the largest Java int, raises 25203.
      assertEquals(25203, error(new expArithmetic('+', number("2147483647"), number("1"))));
      assertEquals(25212, error(new expArithmetic('/', number("1"), number("0"))));
      assertEquals(25007, error(new expArithmetic('+', number("1"), new expLiteral(new dtString("1")))));
      }

  // a column equals no other kind of expression
  @Test
  public void
  columnEqualsNoLiteral()
    throws Exception
      {
      assertFalse(new expColumn().equals(number("1")));
      }
  }
