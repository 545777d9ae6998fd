/*
 * Inserts rows into a table that has a NOT NULL column, then checks the printed outcome of each
 * INSERT and the rows left at the end.
 */
package com.taldevex.insert;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
insertTest
  {
  // rows of values, NULL, omitted columns; NOT NULL, too few values, a column twice
  @Test
  public void
  insertRows()
    throws Exception
      {
      String out = selectTest.run("CREATE TABLE QI1 (A INTEGER NOT NULL, B VARCHAR(5), C SMALLINT);\n"
          + "INSERT INTO QI1 VALUES (1, 'x', 7), (2, NULL, 8);\n"
          + "INSERT INTO QI1 (B, A) VALUES ('abc', 3);\n"
          + "INSERT INTO QI1 (B) VALUES ('y');\n"
          + "INSERT INTO QI1 VALUES (4, 'z');\n"
          + "INSERT INTO QI1 (A, A) VALUES (5, 6);\n"
          + "INSERT INTO QI1 VALUES (6, 'toolong', 1);\n"
          + "SELECT * FROM QI1;\n");
      // The output is checked in two pieces cut around the line for the too-few-values insert, so
      // that error's parameters are not compared. Inserting (B) alone fails with 25204 and an
      // empty parameter.
      assertEquals("ok\nok, 2 rows\nok, 1 rows\nerror 25204: \n", out.substring(0, out.indexOf("error 15021")));
      // The omitted column C reads NULL in row 3, and none of the failing inserts left a row
      // behind.
      assertEquals("error 15002: A\nerror 25201: toolong\nA | B | C\n1 | x | 7\n2 | NULL | 8\n3 | abc | NULL\n",
          out.substring(out.indexOf("error 15002")));
      }
  }
