package com.taldevex.ri;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
riTest
  {
  //--------------------------------------------------------------------------
  // The statements, one a line, through the console; its lines joined by |.
  //--------------------------------------------------------------------------

  public static String
  run(String... statements)
    throws Exception
      {
      // Each statement gets its own ";\n", the last one too: run("A", "B") sends "A;\nB;\n".
      return selectTest.run(String.join(";\n", statements) + ";\n").replace('\n', '|');
      }

  //--------------------------------------------------------------------------
  // Rows inserted and updated keep PRIMARY KEY, UNIQUE (NULL twice is no
  // duplicate), NOT NULL, CHECK and FOREIGN KEY; an update leaving a
  // referenced key as it was passes, one changing it is refused.
  //--------------------------------------------------------------------------

  @Test
  public void
  insertAndUpdate()
    throws Exception
      {
      // Results in order: duplicate ID 1 gives SQL153, duplicate CODE 10 SQL154, NULL NAME 25204,
      // AMT 0 and AMT -1 85001, a C row to a missing P 9 and changing the referenced ID 1 to 7
      // 85000. ID 2 may become 9 because no C row refers to it.
      assertEquals("ok|ok|ok, 1 rows|ok, 1 rows|error 25035: SQL153|error 25035: SQL154|ok, 1 rows|ok, 1 rows|"
          + "error 25204: |error 85001: QUSER, P|ok, 1 rows|error 85000: QUSER, C, QUSER, P|ok, 1 rows|ok, 1 rows|"
          + "error 85000: QUSER, C, QUSER, P|error 85001: QUSER, P|ID | PID|1 | 1|3 | NULL|",
          run("CREATE TABLE P (ID INT PRIMARY KEY, NAME VARCHAR(5) NOT NULL, CODE INT UNIQUE, AMT INT CHECK (AMT > 0))",
              "CREATE TABLE C (ID INT, PID INT REFERENCES P(ID))",
              "INSERT INTO P VALUES (1, 'a', 10, 5)",
              "INSERT INTO P VALUES (2, 'b', NULL, 5)",
              "INSERT INTO P VALUES (1, 'c', 11, 5)",
              "INSERT INTO P VALUES (3, 'c', 10, 5)",
              "INSERT INTO P VALUES (3, 'c', NULL, 5)",
              "INSERT INTO C VALUES (1, 1)",
              "INSERT INTO P VALUES (4, NULL, 12, 5)",
              "INSERT INTO P VALUES (4, 'd', 12, 0)",
              "INSERT INTO C VALUES (3, NULL)",
              "INSERT INTO C VALUES (2, 9)",
              "UPDATE P SET NAME = 'x' WHERE ID = 1",
              "UPDATE P SET ID = 9 WHERE ID = 2",
              "UPDATE P SET ID = 7 WHERE ID = 1",
              "UPDATE P SET AMT = -1",
              "SELECT * FROM C"));
      }

  //--------------------------------------------------------------------------
  // DELETE: a child left under RESTRICT refuses it; CASCADE deletes the
  // children, theirs, and a self-referencing table's rows down its chain;
  // SET NULL clears the key; SET DEFAULT sets a key whose columns change only
  // in part.
  //--------------------------------------------------------------------------

  @Test
  public void
  delete()
    throws Exception
      {
      // The DELETE of A 2 fails as a whole: its cascade to B 20 meets G 100 under RESTRICT, so B
      // keeps 20. The E delete reports 1 rows though 3 and 4 go too, because the count is only the
      // rows the statement matched. K (1, 0) becomes (0, 0): only A1 changes, and P2 holds (0, 0).
      assertEquals("ok|ok|ok|ok|ok, 1 rows|ok, 1 rows|ok, 1 rows|ok, 1 rows|ok, 1 rows|error 85000: QUSER, G, QUSER, B|"
          + "ok, 1 rows|ok, 1 rows|ID | AID|20 | 2|ID | AID|1 | NULL|ok|ok, 1 rows|ok, 1 rows|ok, 1 rows|"
          + "ok, 1 rows|ok, 1 rows|ID|1|ok|ok, 2 rows|ok|ok, 1 rows|ok, 1 rows|ID | A1 | A2|5 | 0 | 0|",
          run("CREATE TABLE A (ID INT PRIMARY KEY)",
              "CREATE TABLE B (ID INT PRIMARY KEY, AID INT REFERENCES A(ID) ON DELETE CASCADE)",
              "CREATE TABLE G (ID INT, BID INT REFERENCES B(ID) ON DELETE RESTRICT)",
              "CREATE TABLE N (ID INT, AID INT REFERENCES A(ID) ON DELETE SET NULL)",
              "INSERT INTO A VALUES (1)", "INSERT INTO A VALUES (2)",
              "INSERT INTO B VALUES (10, 1)", "INSERT INTO B VALUES (20, 2)",
              "INSERT INTO G VALUES (100, 20)", "DELETE FROM A WHERE ID = 2",
              "INSERT INTO N VALUES (1, 1)", "DELETE FROM A WHERE ID = 1",
              "SELECT * FROM B", "SELECT * FROM N",
              "CREATE TABLE E (ID INT PRIMARY KEY, BOSS INT REFERENCES E(ID) ON DELETE CASCADE)",
              "INSERT INTO E VALUES (1, NULL)", "INSERT INTO E VALUES (2, 1)", "INSERT INTO E VALUES (3, 2)",
              "INSERT INTO E VALUES (4, 3)", "DELETE FROM E WHERE ID = 2", "SELECT ID FROM E",
              "CREATE TABLE P2 (X INT NOT NULL, Y INT NOT NULL, PRIMARY KEY (X, Y))",
              "INSERT INTO P2 VALUES (1, 0), (0, 0)",
              "CREATE TABLE K (ID INT, A1 INT DEFAULT 0, A2 INT DEFAULT 0, FOREIGN KEY (A1, A2) REFERENCES P2 (X, Y) "
                  + "ON DELETE SET DEFAULT)",
              "INSERT INTO K VALUES (5, 1, 0)", "DELETE FROM P2 WHERE X = 1", "SELECT * FROM K"));
      }
  }
