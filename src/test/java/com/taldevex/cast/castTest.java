/*
 * Checks expCast by wrapping data in a literal, casting it to a target SQL type with a length and
 * scale, and reading the evaluated result. error returns the dbexcpException code, or 0 when the
 * cast succeeds. The tests cover strings to integer and decimal types, range errors, NULL keeping
 * the target type, widening to DOUBLE, padding to CHARACTER, dates, boolean input, and a CLOB,
 * BLOB, BINARY chain.
 */
package com.taldevex.cast;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBase;
import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtNumber;
import com.taldevex.dt.dtString;
import com.taldevex.exp.expCast;
import com.taldevex.exp.expLiteral;

public class
castTest
  implements castConstants
  {
  private static dtBase
  cast(dtInterface value, int type, int length, int scale)
    throws dbexcpException
      {
      expCast cast = expCast.makeCast(new expLiteral(value), type, length, scale);
      // evaluate must run before getData, because the cast's result is only read after evaluation.
      cast.evaluate();
      return cast.getData();
      }

  //--------------------------------------------------------------------------

  private static String
  cast(String text, int type)
    throws dbexcpException
      {
      return cast(new dtString(text), type, 0, 0).toString();
      }

  //--------------------------------------------------------------------------

  private static int
  error(dtInterface value, int type, int length, int scale)
      {
      try
        {
        cast(value, type, length, scale);
        }
      catch (dbexcpException e)
        {
        return e.getErrorCode();
        }
      // A cast that succeeds returns 0, so an assertion that expects an error code fails.
      return 0;
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  stringToNumbers()
    throws Exception
      {
      dtBase big = cast(new dtString("123"), SQL_BIGINT, 0, 0);
      assertEquals("123", big.toString());
      assertEquals(SQL_BIGINT, big.getSQLType());
      assertEquals(78003, error(new dtString("x"), SQL_INTEGER, 0, 0));
      // 12.9 becomes 12, so the fraction is cut off, not rounded. -32768 fits SMALLINT, while
      // 32768 below gives 25203, as does one past the BIGINT maximum.
      assertEquals("12", cast("12.9", SQL_INTEGER));
      assertEquals("-32768", cast("-32768", SQL_SMALLINT));
      assertEquals("1", cast(" true ", SQL_INTEGER));
      // DECIMAL(5, 2) cuts 1.239 to 1.23. 1234.5 needs four integer digits where only three fit,
      // so it gives 25203.
      assertEquals("1.23", cast(new dtString("1.239"), SQL_DECIMAL, 5, 2).toString());
      assertEquals(25203, error(new dtString("9223372036854775808"), SQL_BIGINT, 0, 0));
      assertEquals(25203, error(new dtString("32768"), SQL_SMALLINT, 0, 0));
      assertEquals(25203, error(new dtString("1234.5"), SQL_DECIMAL, 5, 2));
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  nullAndOtherPairs()
    throws Exception
      {
      // A NULL VARCHAR cast to INTEGER stays NULL but takes the INTEGER type.
      dtBase none = cast(dtBase.generateDataForSQLDataType(SQL_VARCHAR, 0, 0), SQL_INTEGER, 0, 0);
      assertTrue(none.isNull());
      assertEquals(SQL_INTEGER, none.getSQLType());
      assertTrue(cast(new expLiteral().getData(), SQL_VARCHAR, 0, 0).isNull());
      assertEquals("5", cast(new dtNumber("5"), SQL_BIGINT, 0, 0).toString());
      assertEquals("3.0", cast(cast(new dtString("3"), SQL_SMALLINT, 0, 0), SQL_DOUBLE, 0, 0).toString());
      assertEquals("4.0", cast(cast(new dtString("4"), SQL_BIGINT, 0, 0), SQL_DOUBLE, 0, 0).toString());
      // CHARACTER(4) pads "12" with two blanks.
      assertEquals("12  ", cast(new dtNumber("12"), SQL_CHARACTER, 4, 0).toString());
      // The time part of a timestamp string is dropped. 2024-02-29 is valid, but 2023-02-30 fails
      // with the same code as unparsable number text.
      assertEquals("2024-02-29", cast("2024-02-29 10:11:12", SQL_DATE));
      assertEquals(78003, error(new dtString("2023-02-30"), SQL_DATE, 0, 0));
      dtBase clob = cast(new dtString("h\u00e9"), SQL_CLOB, 0, 0);
      assertEquals("h\u00e9", cast(clob, SQL_VARCHAR, 0, 0).toString());
      // BINARY prints as hex of the UTF-8 bytes: h is 68 and é is C3 A9.
      assertEquals("68C3A9", cast(cast(cast(new dtString("h\u00e9"), SQL_CLOB, 0, 0), SQL_BLOB, 0, 0), SQL_BINARY, 0, 0).toString());
      // A boolean value cast to INTEGER gives 25226, although the string " true " cast to INTEGER
      // gave 1.
      assertEquals(25226, error(cast(new dtString("true"), SQL_BOOLEAN, 0, 0), SQL_INTEGER, 0, 0));
      }
  }
