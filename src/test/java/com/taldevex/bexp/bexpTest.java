/*
 * Builds boolean expressions over literal operands, type-checks and evaluates each one through
 * run, and reads back a three-valued result in which null stands for unknown. The comparison test
 * covers numbers, strings with trailing blanks, a string against a value cast to a date, NULL
 * operands, negation and a type mismatch. The second test covers AND, OR and NOT under
 * three-valued logic, IS NULL, and LIKE with and without an escape character.
 */
package com.taldevex.bexp;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expBase;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expLiteral;
import com.taldevex.sql.sqlDataTypeConstants;

public class
bexpTest
  implements bexpConstants
  {
  private static expLiteral
  number(String text)
    throws dbexcpException
      {
      return new expLiteral(new dtNumber(text));
      }

  //--------------------------------------------------------------------------

  private static expLiteral
  string(String text)
      {
      return new expLiteral(new dtString(text));
      }

  //--------------------------------------------------------------------------

  private static Boolean
  run(expInterface exp)
    throws dbexcpException
      {
      // The tree is type-checked before it is evaluated. bexpBase.truth then maps the evaluated
      // data to true, to false, or to null when the result is unknown.
      expBase.typeCheckElement(exp);
      exp.evaluate();
      return bexpBase.truth(exp.getData());
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  comparisons()
    throws Exception
      {
      assertTrue(run(new bexpComparison(LESS, number("-2"), number("1.5"))));
      assertFalse(run(new bexpComparison(LESS, number("-1.5"), number("-2"))));
      // The two strings differ only in trailing blanks, and the comparison still finds them equal.
      assertTrue(run(new bexpComparison(EQUAL, string("ab"), string("ab  "))));
      // A string on the left of a comparison with a DATE cast is still ordered as a date, so
      // 2024-01-02 is later than 2024-01-01.
      expInterface date = expCast.makeCast(string("2024-01-01"), sqlDataTypeConstants.SQL_DATE, 0, 0);
      assertTrue(run(new bexpComparison(GREATER, string("2024-01-02"), date)));
      // An expLiteral made with no data is NULL, and comparing with it gives unknown (null) rather
      // than false.
      assertNull(run(new bexpComparison(EQUAL, number("1"), new expLiteral())));
      bexpComparison less = new bexpComparison(LESS, number("5"), number("5"));
      // 5 < 5 is false, so its not() is true.
      assertTrue(run(less.not()));
      try
        {
        // Comparing a number with boolean data is rejected with error code 25007 instead of giving
        // a result.
        run(new bexpComparison(EQUAL, number("1"), new expLiteral(dtString.generateDataForSQLDataType(sqlDataTypeConstants.SQL_BOOLEAN, 0, 0))));
        fail();
        }
      catch (dbexcpException e)
        {
        assertEquals(25007, e.getErrorCode());
        }
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  threeValuedLogicAndLike()
    throws Exception
      {
      bexpComparison unknown = new bexpComparison(EQUAL, number("1"), new expLiteral());
      bexpComparison no = new bexpComparison(EQUAL, number("1"), number("2"));
      // Unknown AND false is false, but unknown OR false stays unknown.
      assertFalse(run(new bexpLogical(AND, unknown, no)));
      assertNull(run(new bexpLogical(OR, unknown, no)));
      assertTrue(run(new bexpLogical(NOT, no)));
      assertTrue(run(new bexpIsNull(new expLiteral(), false)));
      // In "a\_b\%_" the escaped _ and % match only themselves and the last _ matches any one
      // character, so "a_b%c" matches. An escaped _ does not match x, so "axb" fails.
      assertTrue(like("a_b%c", "a\\_b\\%_", '\\'));
      assertFalse(like("axb", "a\\_b", '\\'));
      // With (char) 0 as the escape, % spans "bc" here. "_b" fails on "abc" because the pattern
      // must cover the whole value.
      assertTrue(like("abcbc", "a%bc", (char) 0));
      assertFalse(like("abc", "_b", (char) 0));
      }

  //--------------------------------------------------------------------------

  private static boolean
  like(String value, String pattern, char escape)
    throws dbexcpException
      {
      bexpLike like = new bexpLike();
      // The escape character is set before the operands are added, and the value goes in before
      // the pattern.
      like.setEscapeChar(escape);
      like.addOperand(string(value));
      like.addOperand(string(pattern));
      return run(like);
      }
  }
