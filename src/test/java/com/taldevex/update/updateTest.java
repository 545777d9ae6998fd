package com.taldevex.update;

import static com.taldevex.set.setTest.run;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class
updateTest
  {
  // UPDATE (a string too long and NULL into NOT NULL refused), DELETE ... WHERE, INSERT ... SELECT, IDENTITY
  @Test
  public void
  changeRows()
    throws Exception
      {
      // The 7-character name breaks VARCHAR(5) (25201), and a NULL ID breaks NOT NULL (25204).
      // Only row 3 has N above 30 after the update. The IDENTITY column numbers the copied rows
      // and the later insert as one series, 1 to 3.
      assertEquals("ok|ok, 3 rows|ok, 2 rows|error 25201: toolong|error 25204: |ok, 1 rows|ID | NAME | N|1 | a | 10"
          + "|2 | z | 21|ok|ok, 2 rows|ok, 1 rows|K | ID | NAME|1 | 1 | a|2 | 2 | z|3 | 9 | q|",
          run("UPDDB", "CREATE TABLE UA (ID INTEGER NOT NULL, NAME VARCHAR(5), N INTEGER)"
          + ";INSERT INTO UA VALUES (1, 'a', 10), (2, 'b', 20), (3, 'c', 30)"
          + ";UPDATE UA SET N = N + 1, NAME = 'z' WHERE ID >= 2;UPDATE UA SET NAME = 'toolong' WHERE ID = 1"
          + ";UPDATE UA SET ID = NULL WHERE ID = 1;DELETE FROM UA WHERE N > 30;SELECT ID, NAME, N FROM UA ORDER BY ID"
          + ";CREATE TABLE UB (K INTEGER DEFAULT IDENTITY, ID INTEGER, NAME VARCHAR(5))"
          + ";INSERT INTO UB (ID, NAME) SELECT ID, NAME FROM UA;INSERT INTO UB (ID, NAME) VALUES (9, 'q')"
          + ";SELECT K, ID, NAME FROM UB ORDER BY K"));
      }
  }
