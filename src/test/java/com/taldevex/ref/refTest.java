package com.taldevex.ref;

import static org.junit.Assert.assertEquals;

import com.taldevex.ri.riTest;
import org.junit.Test;

public class
refTest
  {
  //--------------------------------------------------------------------------
  // Triggers fire BEFORE and AFTER, for each row and statement, when their
  // condition on OLD and NEW holds, UPDATE OF only for its columns; what a
  // trigger did is undone with the statement that fails after it.
  //--------------------------------------------------------------------------

  @Test
  public void
  triggers()
    throws Exception
      {
      // L holds per N: 1 twice, because the third INSERT fails on its key and its BEFORE row goes
      // with it; 2 once, only AMT 50 is over 10; 3 twice, once per INSERT statement; 4 and 5 once,
      // as row 1 goes 5 to 6, not over 5 + 1, and row 2 goes 50 to 52; SET ID = ID fires no TU.
      assertEquals("ok|ok|ok|ok|ok|ok|ok|ok|ok, 1 rows|ok, 1 rows|ok, 2 rows|ok, 2 rows|ok, 1 rows|error 25035: SQL153|"
          + "N | COUNT(*)|1 | 2|2 | 1|3 | 2|4 | 1|5 | 1|6 | 1|",
          riTest.run("CREATE TABLE T (ID INT PRIMARY KEY, AMT INT)", "CREATE TABLE L (N INT)",
              "CREATE TRIGGER TB BEFORE INSERT ON T FOR EACH ROW INSERT INTO L VALUES (1)",
              "CREATE TRIGGER TA AFTER INSERT ON T REFERENCING NEW AS N FOR EACH ROW WHEN (N.AMT > 10) "
                  + "INSERT INTO L VALUES (2)",
              "CREATE TRIGGER TS AFTER INSERT ON T FOR EACH STATEMENT INSERT INTO L VALUES (3)",
              "CREATE TRIGGER TU AFTER UPDATE OF AMT ON T REFERENCING OLD AS O NEW AS N FOR EACH ROW "
                  + "WHEN (N.AMT > O.AMT + 1) BEGIN ATOMIC INSERT INTO L VALUES (4); INSERT INTO L VALUES (5); END",
              "CREATE TRIGGER TD BEFORE DELETE ON T REFERENCING OLD AS O FOR EACH ROW WHEN (O.ID = 1) "
                  + "INSERT INTO L VALUES (6)",
              "CREATE TRIGGER TDS BEFORE DELETE ON T FOR EACH STATEMENT DELETE FROM L WHERE N = 0",
              "INSERT INTO T VALUES (1, 5)", "INSERT INTO T VALUES (2, 50)",
              "UPDATE T SET AMT = AMT + ID", "UPDATE T SET ID = ID", "DELETE FROM T WHERE ID = 1",
              "INSERT INTO T VALUES (2, 60)", "SELECT N, COUNT(*) FROM L GROUP BY N ORDER BY N"));
      }
  }
