package com.taldevex.view;

import static org.junit.Assert.assertEquals;

import com.taldevex.ri.riTest;
import org.junit.Test;

public class
viewTest
  {
  //--------------------------------------------------------------------------
  // A view is read like a table (alone, joined, grouped); changed through,
  // only its rows change and, WITH CHECK OPTION, a row leaving it is
  // refused; a grouped view is not changed.
  //--------------------------------------------------------------------------

  @Test
  public void
  queryAndChange()
    throws Exception
      {
      // V holds only rows with AMT over 10, so its UPDATE changes row 2 alone, and its DELETE of
      // ID 1 changes 0 rows. The insert of 300 into W leaves W and is refused (85001). DELETE on
      // the grouped view G is refused (15066). P ends with rows 1, 2 and 3 as W shows.
      assertEquals("ok|ok, 1 rows|ok, 1 rows|ok|ok|ok|ID | NAME|2 | b|ID | NAME|2 | b|CNT|2|ok, 1 rows|"
          + "ok, 0 rows|ok, 1 rows|error 85001: QUSER, P|error 15066: QUSER, G|K | N | A|1 | a | 5|2 | x | 50|3 | c | 30|",
          riTest.run("CREATE TABLE P (ID INT PRIMARY KEY, NAME VARCHAR(10), AMT INT)",
              "INSERT INTO P VALUES (1, 'a', 5)", "INSERT INTO P VALUES (2, 'b', 50)",
              "CREATE VIEW V AS SELECT ID, NAME FROM P WHERE AMT > 10",
              "CREATE VIEW W (K, N, A) AS SELECT ID, NAME, AMT FROM P WHERE AMT < 100 WITH CHECK OPTION",
              "CREATE VIEW G AS SELECT COUNT(*) AS CNT FROM P",
              "SELECT * FROM V", "SELECT P.ID, V.NAME FROM P, V WHERE P.ID = V.ID", "SELECT * FROM G",
              "UPDATE V SET NAME = 'x'", "DELETE FROM V WHERE ID = 1",
              "INSERT INTO W VALUES (3, 'c', 30)", "INSERT INTO W VALUES (4, 'd', 300)",
              "DELETE FROM G", "SELECT * FROM W"));
      }

  //--------------------------------------------------------------------------
  // A view of DISTINCT or UNION gives each row once; a view made in another
  // schema reads the table CREATE VIEW found, not one of its own schema.
  //--------------------------------------------------------------------------

  @Test
  public void
  distinctUnionAndSchema()
    throws Exception
      {
      // Two copies each of 1 and 3 come out once through DISTINCT, and the 1 given by both UNION
      // sides comes out once. S2.SV reads the default schema's T2, which holds the 2, and not the
      // empty S2.T2 created before it.
      assertEquals("ok|ok, 5 rows|ok|ok|ok|ok|ok|A|1|2|3|A|1|10|20|30|A|2|",
          riTest.run("CREATE TABLE T2 (A INT, B INT)", "INSERT INTO T2 VALUES (1, 10), (1, 10), (2, 20), (3, 30), (3, 30)",
              "CREATE VIEW D2 AS SELECT DISTINCT A FROM T2",
              "CREATE VIEW UV AS SELECT A FROM T2 WHERE A = 1 UNION SELECT B FROM T2",
              "CREATE SCHEMA S2", "CREATE TABLE S2.T2 (A INT)", "CREATE VIEW S2.SV AS SELECT A FROM T2 WHERE A = 2",
              "SELECT * FROM D2", "SELECT * FROM UV", "SELECT A FROM S2.SV"));
      }

  //--------------------------------------------------------------------------
  // ALTER TABLE: an added NOT NULL column gets its default in the rows
  // there; a column a view reads is not dropped RESTRICT, CASCADE drops the
  // view with it.
  //--------------------------------------------------------------------------

  @Test
  public void
  alterTable()
    throws Exception
      {
      // The existing row gets Z = 7. RESTRICT is refused naming V (15002). CASCADE drops V with
      // the column, so the last SELECT fails with 15006.
      assertEquals("ok|ok, 1 rows|ok|ok|error 15002: V|ok|ID | Z|1 | 7|error 15006: V, 14|",
          riTest.run("CREATE TABLE P (ID INT, NAME VARCHAR(10))", "INSERT INTO P VALUES (1, 'a')",
              "ALTER TABLE P ADD COLUMN Z INT NOT NULL DEFAULT 7", "CREATE VIEW V AS SELECT NAME FROM P",
              "ALTER TABLE P DROP COLUMN NAME RESTRICT", "ALTER TABLE P DROP COLUMN NAME CASCADE",
              "SELECT * FROM P", "SELECT * FROM V"));
      }
  }
