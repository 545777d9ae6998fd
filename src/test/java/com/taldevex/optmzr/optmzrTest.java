package com.taldevex.optmzr;

import static com.taldevex.cursor.cursorTest.close;
import static com.taldevex.cursor.cursorTest.open;
import static com.taldevex.cursor.cursorTest.value;
import static org.junit.Assert.assertEquals;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiStatement;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.select.selectCommand;
import com.taldevex.select.selectTest;
import org.junit.Test;

public class
optmzrTest
  {
  // an indexed column is read through the index (a LIKE prefix as the key range, an escaped escape character
  // in it), with the rows a full scan gives
  @Test
  public void
  indexScan()
    throws Exception
      {
      // The values cover duplicates ('ab' twice), NULL, 'xab' (which holds "ab" but not as a
      // prefix), and names with a backslash. In Java "\\" is one backslash, so row 9 is a\, row 10
      // a\! and row 11 a\b.
      String values = " VALUES ('abc', 1), ('ab', 2), ('abd', 3), ('b', 4), ('a', 5), ('xab', 6), (NULL, 7), ('ab', 8), "
          + "('a\\', 9), ('a\\!', 10), ('a\\b', 11)";
      apiConnection connection = open("OPTDB", "CREATE TABLE IX (NAME VARCHAR(10), N INTEGER)",
          "CREATE INDEX IXN ON IX (NAME)", "CREATE TABLE IY (NAME VARCHAR(10), N INTEGER)",
          "INSERT INTO IX" + values, "INSERT INTO IY" + values);
      try
        {
        // The scan's class name shows the plan: IX is read with setIndexScan, and IY, with no
        // index, with refTable. Both give the same rows.
        assertEquals("setIndexScan abc 1|ab 2|abd 3|ab 8|", query(connection, "IX WHERE NAME LIKE 'ab%' ORDER BY N"));
        assertEquals("refTable abc 1|ab 2|abd 3|ab 8|", query(connection, "IY WHERE NAME LIKE 'ab%' ORDER BY N"));
        assertEquals("setIndexScan ab 2|ab 8|", query(connection, "IX WHERE NAME = 'ab' ORDER BY N"));
        assertEquals("setIndexScan abd 3|b 4|", query(connection, "IX WHERE NAME > 'abc' AND NAME <= 'b' ORDER BY N"));
        // The SQL pattern is a\\% with escape \, so the escaped backslash makes the key prefix
        // "a\". That prefix matches exactly rows 9, 10 and 11.
        assertEquals("setIndexScan a\\ 9|a\\! 10|a\\b 11|",
            query(connection, "IX WHERE NAME LIKE 'a\\\\%' ESCAPE '\\' ORDER BY N"));
        }
      finally
        {
        close(connection);
        }
      }

  // a query of the key alone reads the index only, from a range start key on; a LIKE on a key column after
  // the range column does not end the scan
  @Test
  public void
  indexOnlyScan()
    throws Exception
      {
      // A > 3 starts the index at key 4 and gives 4, 5, 6. BETWEEN 2 AND 5 counts 2, 3, 4 and 5.
      // In P, (6, 'y') fails B LIKE 'x%', but the scan goes on and still finds (7, 'xa').
      assertEquals("ok\nok, 6 rows\nok\nA\n4\n5\n6\nCOUNT(*)\n4\nok\nok\nok, 3 rows\nA | B\n7 | xa\n",
          selectTest.run("CREATE TABLE N (A INT);\n"
          + "INSERT INTO N VALUES (1), (2), (3), (4), (5), (6);\nCREATE INDEX NA ON N (A);\n"
          + "SELECT A FROM N WHERE A > 3;\nSELECT COUNT(*) FROM N WHERE A BETWEEN 2 AND 5;\n"
          + "CREATE TABLE P (A INT, B VARCHAR(5));\nCREATE INDEX PAB ON P (A, B);\n"
          + "INSERT INTO P VALUES (6, 'y'), (7, 'xa'), (3, 'xb');\nSELECT * FROM P WHERE A > 5 AND B LIKE 'x%';\n"));
      }

  //--------------------------------------------------------------------------
  // The scan the plan reads the table with, then the rows.
  //--------------------------------------------------------------------------

  private static String
  query(apiConnection connection, String from)
    throws Exception
      {
      apiStatement statement = connection.createStatement();
      statement.compile("SELECT NAME, N FROM " + from);
      // The set is read after compile and before execute, so it is the one the optimizer chose for
      // query block 0.
      Object scan = ((qexpQueryTop) ((selectCommand) statement.getCommand()).getQueryExp()).getQueryBlockAt(0).getSet();
      statement.execute();
      StringBuilder out = new StringBuilder(scan.getClass().getSimpleName() + " ");
      // Each fetch moves one row on, and value returns null once the rows run out.
      for (String row; (row = value(statement.fetchRelativeRow(1, 1))) != null; )
        {
        out.append(row).append('|');
        }
      return out.toString();
      }
  }
