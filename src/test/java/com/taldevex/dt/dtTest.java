/*
 * Tests dtNumber directly: the precision and scale a literal gets, and that its byte form sorts
 * like the numbers, reversed once complemented. It also checks that decode restores each value,
 * and tests abs, conversion of 7.9 to the whole number 7, and fitting a dtString to CHAR(3).
 * ASCENDING feeds two tests and must stay strictly increasing.
 */
package com.taldevex.dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.taldevex.sql.sqlDataTypeConstants;

public class
dtTest
  {
  /**
   * Neighbours such as -123.45 and -123.4, or 0.5 and 0.501, share leading digits, so the order
   * must hold past a common prefix.
   */
  private static final String []ASCENDING = {"-1E300", "-123.45", "-123.4", "-12", "-1.5", "-1.05", "-1",
                                             "-0.001", "0", "0.001", "0.5", "0.501", "1", "1.05", "1.5",
                                             "10", "12", "123.4", "123.45", "1E300"};

  //--------------------------------------------------------------------------

  @Test
  public void
  literalGivesPrecisionAndScale()
    throws Exception
      {
      dtNumber n = new dtNumber("0.25");
      // 0.25 gets precision 3 and scale 2. -123.50 keeps its trailing zero: 5 digits, 2 after the
      // point, and the same text.
      assertEquals(3, n.getPrecision());
      assertEquals(2, n.getScale());
      n = new dtNumber("-123.50");
      assertEquals(5, n.getPrecision());
      assertEquals(2, n.getScale());
      assertEquals("-123.50", n.toString());
      }

  //--------------------------------------------------------------------------
  // Plain byte order, and its reverse for complemented bytes (descending).
  //--------------------------------------------------------------------------

  @Test
  public void
  byteOrderIsNumericOrder()
    throws Exception
      {
      for (int i = 0; i + 1 < ASCENDING.length; i++)
        {
        dtNumber a = new dtNumber(ASCENDING[i]);
        dtNumber b = new dtNumber(ASCENDING[i + 1]);
        // For each neighbour pair the plain byte ranges compare below and the complemented copies
        // above, the order a descending key relies on.
        assertTrue(ASCENDING[i], a.getBufferRange().compareTo(b.getBufferRange()) < 0);
        assertTrue(ASCENDING[i], a.getBufferRange().makeCopyAndCompliment()
                                  .compareTo(b.getBufferRange().makeCopyAndCompliment()) > 0);
        }
      // A trailing zero does not change the byte form, so 1.50 and 1.5 compare equal.
      assertEquals(0, new dtNumber("1.50").getBufferRange().compareTo(new dtNumber("1.5").getBufferRange()));
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  roundTrips()
    throws Exception
      {
      for (String s : ASCENDING)
        {
        // BigDecimal.compareTo ignores scale, so the decoded value need match the input only in
        // value.
        assertEquals(0, new BigDecimal(s).compareTo(dtNumber.decode(new dtNumber(s).getBufferRange())));
        }
      dtNumber n = new dtNumber("-7.9");
      n.abs(n);
      assertEquals("7.9", n.toString());
      assertEquals("7", dtNumber.convertToWholeNumber(n, 0, 1).toString());
      dtString s = new dtString("ab  ");
      dtString target = (dtString) dtBase.generateDataForSQLDataType(sqlDataTypeConstants.SQL_CHARACTER, 3, 0);
      // Fitting "ab  " to length 3 drops one trailing blank and succeeds. "abcd" would lose a
      // non-blank character, so it returns false.
      assertTrue(s.adjustDataAndPrecisionTo(target));
      assertEquals("ab ", s.toString());
      assertTrue(!new dtString("abcd").adjustDataAndPrecisionTo(target));
      }
  }
