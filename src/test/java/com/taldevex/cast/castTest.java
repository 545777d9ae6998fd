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
  {
  private static dtBase
  cast(dtInterface value, int type, int length, int scale)
    throws dbexcpException
      {
      expCast cast = expCast.makeCast(new expLiteral(value), type, length, scale);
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
      return 0;
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  stringToNumbers()
    throws Exception
      {
      dtBase big = cast(new dtString("123"), 9, 0, 0);
      assertEquals("123", big.toString());
      assertEquals(9, big.getSQLType());
      assertEquals(78003, error(new dtString("x"), 4, 0, 0));
      assertEquals("12", cast("12.9", 4));
      assertEquals("-32768", cast("-32768", 5));
      assertEquals("1", cast(" true ", 4));
      assertEquals("1.23", cast(new dtString("1.239"), 3, 5, 2).toString());
      assertEquals(25203, error(new dtString("9223372036854775808"), 9, 0, 0));
      assertEquals(25203, error(new dtString("32768"), 5, 0, 0));
      assertEquals(25203, error(new dtString("1234.5"), 3, 5, 2));
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  nullAndOtherPairs()
    throws Exception
      {
      dtBase none = cast(dtBase.generateDataForSQLDataType(12, 0, 0), 4, 0, 0);
      assertTrue(none.isNull());
      assertEquals(4, none.getSQLType());
      assertTrue(cast(new expLiteral().getData(), 12, 0, 0).isNull());
      assertEquals("5", cast(new dtNumber("5"), 9, 0, 0).toString());
      assertEquals("3.0", cast(cast(new dtString("3"), 5, 0, 0), 8, 0, 0).toString());
      assertEquals("4.0", cast(cast(new dtString("4"), 9, 0, 0), 8, 0, 0).toString());
      assertEquals("12  ", cast(new dtNumber("12"), 1, 4, 0).toString());
      assertEquals("2024-02-29", cast("2024-02-29 10:11:12", 91));
      assertEquals(78003, error(new dtString("2023-02-30"), 91, 0, 0));
      dtBase clob = cast(new dtString("h\u00e9"), 40, 0, 0);
      assertEquals("h\u00e9", cast(clob, 12, 0, 0).toString());
      assertEquals("68C3A9", cast(cast(cast(new dtString("h\u00e9"), 40, 0, 0), 30, 0, 0), 121, 0, 0).toString());
      assertEquals(25226, error(cast(new dtString("true"), 16, 0, 0), 4, 0, 0));
      }
  }
