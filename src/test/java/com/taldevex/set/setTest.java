/*
 * Tests joins, ordering, DISTINCT and unions through the console, and setJoin directly on
 * in-memory tables. run puts each statement on its own line for the shared console runner and
 * joins the printed lines with |. outerJoinNullRows builds two number tables whose enumerations
 * set a current value, a condition comparing those values, and a setJoin over them; rows walks the
 * join and writes down the pair each row leaves, then whether the right table is still on its null
 * row.
 */
package com.taldevex.set;

import static org.junit.Assert.assertEquals;

import com.taldevex.bexp.bexpBase;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.def.defTableName;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.select.selectTest;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class
setTest
  {
  // Runs the statements (separated by ;) through the console on a new
  // database; what it prints, lines ended by |.
  public static String
  run(String db, String statements)
    throws Exception
      {
      return selectTest.run(statements.replace(";", ";\n") + ";\n").replace('\n', '|');
      }

  // inner and outer joins; ORDER BY a DESC, b; DISTINCT; UNION and UNION ALL; a NULL sorts first
  // ascending, last descending; UNION drops rows equal in every value, NULLs alike
  @Test
  public void
  joinsOrderAndUnion()
    throws Exception
      {
      // In the UNION over NS the first side gives (NULL, x), (1, NULL), (1, y) and the second
      // gives (1, y) and (1, NULL), so each duplicate comes out once; in the RIGHT JOIN, V = 10
      // gets NULL because V > 10 is part of the ON.
      assertEquals("ok|ok|ok, 3 rows|ok, 4 rows|ID | V|1 | 10|1 | 11|3 | 30|ID | V|1 | 10|1 | 11|2 | NULL|3 | 30"
          + "|ID | V|NULL | 10|1 | 11|3 | 30|NULL | 40|NAME|two|ID | V|4 | 40|3 | 30|1 | 10|1 | 11"
          + "|ID|1|3|4|ID|1|2|3|4|ID|1|2|3|1|1|3|4|ok|ok, 4 rows|A|NULL|1|1|2|A|2|1|1|NULL|A | B|NULL | x|1 | NULL|1 | y|",
          run("SETDB", "CREATE TABLE JA (ID INTEGER, NAME VARCHAR(10));CREATE TABLE JB (ID INTEGER, V INTEGER)"
          + ";INSERT INTO JA VALUES (1, 'one'), (2, 'two'), (3, 'three')"
          + ";INSERT INTO JB VALUES (1, 10), (1, 11), (3, 30), (4, 40)"
          + ";SELECT JA.ID, V FROM JA, JB WHERE JA.ID = JB.ID ORDER BY V"
          + ";SELECT JA.ID, V FROM JA LEFT OUTER JOIN JB ON JA.ID = JB.ID ORDER BY JA.ID, V"
          + ";SELECT JA.ID, V FROM JA RIGHT JOIN JB ON JA.ID = JB.ID AND V > 10 ORDER BY V"
          + ";SELECT NAME FROM JA LEFT JOIN JB ON JA.ID = JB.ID WHERE V IS NULL;SELECT ID, V FROM JB ORDER BY ID DESC, V"
          + ";SELECT DISTINCT ID FROM JB;SELECT ID FROM JA UNION SELECT ID FROM JB"
          + ";SELECT ID FROM JA UNION ALL SELECT ID FROM JB;CREATE TABLE NS (A INTEGER, B VARCHAR(2))"
          + ";INSERT INTO NS VALUES (2, 'y'), (NULL, 'x'), (1, NULL), (1, 'y')"
          + ";SELECT A FROM NS ORDER BY A;SELECT A FROM NS ORDER BY A DESC"
          + ";SELECT A, B FROM NS WHERE A < 2 OR A IS NULL UNION SELECT A, B FROM NS WHERE B <> 'z' AND A <> 2"
          + " OR B IS NULL"));
      }

  // a left row without a match comes once, the right table on its null row for that row only
  @Test
  public void
  outerJoinNullRows()
    throws Exception
      {
      // Left 1 has no match, left 2 matches one right row and left 3 matches two, giving one, one
      // and two join rows.
      final table left = new table(1, 2, 3);
      final table right = new table(2, 3, 3);
      bexpBase equal = new bexpBase()
        {
        // A null left value never equals, so a row seen on a null row never matches.
        protected void evaluateOperator() { setResult(left.value() != null && left.value().equals(right.value())); }
        };
      // The outer join gives 1-null for the unmatched row; the trailing false shows the right
      // table is off its null row when the walk ends.
      assertEquals("1-null 2-2 3-3 3-3 false", rows(new setJoin(left, right, equal, true), left, right));
      assertEquals("2-2 3-3 3-3 false", rows(new setJoin(left, right, equal, false), left, right));
      }

  private static String
  rows(setJoin join, table left, table right)
    throws Exception
      {
      StringBuilder out = new StringBuilder();
      collxnIEnumerator rows = join.rows();
      while (rows.hasMoreElements())
        {
        rows.nextElement();
        out.append(left.value()).append('-').append(right.value()).append(' ');
        }
      rows.releaseResources();
      // m_Null is printed after the walk to show which state the join left the right table in.
      return out.append(right.m_Null).toString();
      }

  // A table of numbers: its rows set its current value.
  private static class
  table
  extends refTable
    {
    private collxnVector m_Values = new collxnVector();
    /**
     * The value of the row last advanced to; it keeps that value once the enumeration ends.
     */
    private Integer m_Current;
    boolean m_Null;

    table(int... values)
        {
        super(new defTableName(new parseToken("S")));
        for (int value : values)
          {
          m_Values.addElement(value);
          }
        }

    /**
     * null while on the null row, so the condition and the output see a missing row.
     */
    Integer value() { return m_Null ? null : m_Current; }

    public void setNullRow() { m_Null = true; }

    public void unsetNullRow() { m_Null = false; }

    public collxnIEnumerator
    rows()
        {
        final collxnIEnumerator values = m_Values.elements();
        return new setRowsEnum(values)
          {
          public boolean hasMoreElements() throws com.taldevex.dbexcp.dbexcpException
              {
              // Each hasMoreElements call takes the next value into m_Current, so the row changes
              // with that call; when none is left, m_Current keeps the last value.
              boolean more = values.hasMoreElements();
              m_Current = more ? (Integer) values.nextElement() : m_Current;
              return more;
              }
          };
        }
    }
  }
