/*
 * Checks that DELETE with a WHERE removes only matching rows: of three inserted rows, A <> 2
 * removes two and leaves (2, 'b').
 */
package com.taldevex.delete;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
deleteTest
  {
  @Test
  public void
  deleteWhere()
    throws Exception
      {
      assertEquals("ok\nok, 3 rows\nok, 2 rows\nA | B\n2 | b\n",
          selectTest.run("CREATE TABLE QD1 (A INTEGER, B VARCHAR(5));\n"
              + "INSERT INTO QD1 VALUES (1, 'a'), (2, 'b'), (3, 'c');\n"
              + "DELETE FROM QD1 WHERE A <> 2;\n"
              + "SELECT * FROM QD1;\n"));
      }
  }
