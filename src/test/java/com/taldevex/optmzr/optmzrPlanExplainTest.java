package com.taldevex.optmzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
optmzrPlanExplainTest
  {
  // SET PLANONLY ON: statements are planned, not run; PLAN_TABLE gets a step
  // a table (scan, join, WHERE terms, NULL without), the sort, a block a
  // subquery; PLAN_QUERIES the text as given (a bound ? value)
  @Test
  public void
  planOnlyJoin()
    throws Exception
      {
      // The row is inserted before PLANONLY, so the DELETE reports 0 rows and the last SELECT
      // still finds (1, x), which proves the DELETE was not run. B = 'x' is placed on T1's step
      // and A = C on T2's. The subquery of query 3 shows as block 2.
      assertEquals("ok\nok\nok, 1 rows\nok\nA | B | C | D\nA | B | C | D\nok, 0 rows\nok\n"
          + "QUERY | BLOCK | STEP | JOIN | ACCESS | INDEXID | EXPRESSION\n"
          + "1 | 1 | 1 | NESTED LOOP JOIN | TABLE SCAN | NULL | (B = 'x')\n"
          + "1 | 1 | 2 | NESTED LOOP JOIN | TABLE SCAN | NULL | (A = C)\n"
          + "2 | 1 | 1 | NESTED LOOP JOIN | TABLE SCAN | NULL | NULL\n"
          + "2 | 1 | 2 | OUTER NESTED LOOP JOIN | TABLE SCAN | NULL | (A = C)\n"
          + "2 | 1 | 3 | SORT | NULL | NULL | NULL\n"
          + "3 | 1 | 1 | NESTED LOOP JOIN | TABLE SCAN | NULL | (NOT (A IN (SELECT ...)))\n"
          + "3 | 2 | 1 | NESTED LOOP JOIN | TABLE SCAN | NULL | NULL\n"
          + "QUERY | VALUE\n1 | SELECT * FROM T1, T2 WHERE A = C AND B = 'x'\n"
          + "2 | SELECT * FROM T1 LEFT JOIN T2 ON A = C ORDER BY B\n"
          + "3 | DELETE FROM T1 WHERE A NOT IN (SELECT C FROM T2)\nA | B\n1 | x\n",
          selectTest.run("CREATE TABLE T1 (A INTEGER, B VARCHAR(10));\nCREATE TABLE T2 (C INTEGER, D VARCHAR(10));\n"
          + "INSERT INTO T1 VALUES (1, 'x');\nSET PLANONLY ON;\nSELECT * FROM T1, T2 WHERE A = C AND B = 'x';\n"
          + "SELECT * FROM T1 LEFT JOIN T2 ON A = C ORDER BY B;\nDELETE FROM T1 WHERE A NOT IN (SELECT C FROM T2);\n"
          + "SET PLANONLY OFF;\nSELECT QUERY, BLOCK, STEP, JOIN, ACCESS, INDEXID, EXPRESSION FROM PLAN_TABLE;\n"
          + "SELECT * FROM PLAN_QUERIES;\nSELECT * FROM T1;\n"));
      }

  // a usable index: the joined table is read by an index scan, a query of
  // the key alone by the index only
  @Test
  public void
  planOnlyIndex()
    throws Exception
      {
      // The WHERE keeps every indexed step and the first step of each query. Query 1's T1 step is
      // a table scan, while T2 is read through I2.
      String out = selectTest.run("CREATE TABLE T1 (A INTEGER, B VARCHAR(10));\n"
          + "CREATE TABLE T2 (C INTEGER, D VARCHAR(10));\nCREATE INDEX I2 ON T2 (C);\nSET PLANONLY ON;\n"
          + "SELECT B, D FROM T1, T2 WHERE A = C;\nSELECT C FROM T2 WHERE C = 1;\nSET PLANONLY OFF;\n"
          + "SELECT QUERY, STEP, ACCESS FROM PLAN_TABLE WHERE INDEXID IS NOT NULL OR INDEXID IS NULL AND STEP = 1;\n");
      // Only the tail is checked, since the earlier lines are the statements' own results.
      assertTrue(out, out.endsWith("\n1 | 1 | TABLE SCAN\n1 | 2 | INDEX SCAN\n2 | 1 | INDEXONLY SCAN\n"));
      }
  }
