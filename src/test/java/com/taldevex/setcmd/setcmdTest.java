package com.taldevex.setcmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevex.command.commandConstants;
import com.taldevex.compile.compileMain;
import com.taldevex.select.selectTest;
import com.taldevex.session.sessionManager;
import org.junit.Test;

public class
setcmdTest
  {
  // SET SCHEMA: CURRENT_SCHEMA, the schema of new tables and the first one unqualified names are
  // found in (PLAN_TABLE too); a missing schema
  @Test
  public void
  setSchema()
    throws Exception
      {
      // After SET SCHEMA QUSER, T1 is QUSER's empty one, so only header A; S2.T1 still gives 5.
      // The last SELECT, under PLANONLY, prints A with no row.
      assertEquals("ok\nok\nok\nerror 15013: NOPE\n1\nS2\nok\nok, 1 rows\nA\n5\nok\nA\nA\n5\nok\nok\nA\n",
          selectTest.run("CREATE TABLE T1 (A INTEGER);\nCREATE SCHEMA S2;\nSET SCHEMA S2;\nSET SCHEMA NOPE;\n"
          + "VALUES (CURRENT_SCHEMA);\nCREATE TABLE T1 (A INTEGER);\nINSERT INTO T1 VALUES (5);\nSELECT * FROM T1;\n"
          + "SET SCHEMA QUSER;\nSELECT * FROM T1;\nSELECT * FROM S2.T1;\nSET SCHEMA S2;\nSET PLANONLY ON;\n"
          + "SELECT * FROM T1;\n"));
      }

  // SET PATH: unqualified tables are looked up along it, in its order
  @Test
  public void
  setPath()
    throws Exception
      {
      // Before SET PATH, T2 is not found; 14 is where it stands, from 0, in "SELECT * FROM T2".
      // After it, T2 comes from S2 and T1 from QUSER.
      assertEquals("ok\nok\nok\nok, 1 rows\nok, 1 rows\nerror 15006: T2, 14\nok\nB\n5\nA\n7\nerror 15013: NOPE\n",
          selectTest.run("CREATE SCHEMA S2;\nCREATE TABLE S2.T2 (B INTEGER);\nCREATE TABLE T1 (A INTEGER);\n"
          + "INSERT INTO S2.T2 VALUES (5);\nINSERT INTO T1 VALUES (7);\nSELECT * FROM T2;\n"
          + "SET PATH S2, QUSER;\nSELECT * FROM T2;\nSELECT * FROM T1;\nSET PATH S2, NOPE;\n"));
      }

  // SET TRANSACTION: read only refuses changes until the transaction ends
  @Test
  public void
  setTransaction()
    throws Exception
      {
      // READ ONLY refuses the INSERT with 25417, and after COMMIT the same INSERT passes. 36 is
      // the length of the last statement, where UNCOMMITTED was expected.
      assertEquals("ok\nok\nerror 25417\nok\nok, 1 rows\nerror 10002: end of SQL command, 36, UNCOMMITTED\n",
          selectTest.run("CREATE TABLE T1 (A INTEGER);\n"
          + "SET TRANSACTION ISOLATION LEVEL SERIALIZABLE, READ ONLY;\nINSERT INTO T1 VALUES (8);\n"
          + "COMMIT;\nINSERT INTO T1 VALUES (8);\nSET TRANSACTION ISOLATION LEVEL READ;\n"));
      // serializable: the rows a query read, by a table scan or an index, stay locked until it ends
      // (an update of them by another session waits, then gives 61003); read committed: not
      String out = selectTest.run("CREATE TABLE T (A INT, B INT);\nCREATE TABLE K (A INT PRIMARY KEY);\n"
          + "INSERT INTO T VALUES (1, 1);\nINSERT INTO K VALUES (1);\nCREATE USER U2 PASSWORD 'p';\nCOMMIT;\n"
          + "SET TRANSACTION ISOLATION LEVEL SERIALIZABLE;\nSELECT B FROM T WHERE A = 1;\nSELECT A FROM K WHERE A = 1;\n"
          + "CONNECT TO QDB USER U2 PASSWORD 'p';\nUPDATE QUSER.T SET B = 9 WHERE A = 1;\nDELETE FROM QUSER.K;\n"
          + "DISCONNECT;\nCOMMIT;\nSET TRANSACTION ISOLATION LEVEL READ COMMITTED;\nSELECT B FROM T WHERE A = 1;\n"
          + "CONNECT TO QDB USER U2 PASSWORD 'p';\nUPDATE QUSER.T SET B = 9 WHERE A = 1;\n");
      // Seven ok lines for the setup. Under SERIALIZABLE, U2's UPDATE of the scanned T row and
      // DELETE of the K row read by its key both end in 61003; after COMMIT and READ COMMITTED the
      // same UPDATE changes 1 row.
      assertTrue(out, out.matches("(?s)(ok.*\n){7}B\n1\nA\n1\nok\nerror 61003: .*\nerror 61003: .*\nok\nok\nok\n"
          + "B\n1\nok\nok, 1 rows\n"));
      }

  // SET ROLE: the role's privileges count for the user; refused unless granted
  @Test
  public void
  setRole()
    throws Exception
      {
      // Cleared in finally so the property does not reach later tests.
      System.setProperty("security.enabled", "true");
      String out;
      try
        {
        out = selectTest.run("CREATE ROLE R1;\nCREATE ROLE R2;\nCREATE USER U2 PASSWORD 'x';\nGRANT R1 TO U2;\n"
            + "CREATE TABLE T1 (A INTEGER);\nINSERT INTO T1 VALUES (7);\nGRANT SELECT ON T1 TO R1;\nCOMMIT;\n"
            + "CONNECT TO QDB USER U2 PASSWORD 'x';\nSET ROLE R2;\nSET ROLE R9;\nSET ROLE R1;\n"
            + "SELECT * FROM QUSER.T1;\nSET ROLE NONE;\nSELECT * FROM QUSER.T1;\n");
        }
      finally
        {
        System.clearProperty("security.enabled");
        }
      // Nine ok lines up to CONNECT; R2 exists but is not granted (15001), and R9 does not exist
      // (15012).
      assertTrue(out, out.matches("(?s)(ok.*\n){9}error 15001: U2, ROLE, \\d+\nerror 15012: R9\nok\nA\n7\nok\n"
          + "error 15001: U2, S, .*"));
      }

  // SET PLANONLY: the session's plan-only setting; the bare SET is an assignment
  @Test
  public void
  setPlanOnly()
    throws Exception
      {
      // 13 is the offset of MAYBE, where OFF was expected.
      assertEquals("ok\nerror 10002: MAYBE, 13, OFF\n", selectTest.run("SET PLANONLY ON;\nSET PLANONLY MAYBE;\n"));
      // The ON set in the run still holds on the session that is current after it.
      assertTrue(sessionManager.getSessionManager().getCurrentSession().getPlanOnly());
      // Compiled only: SET with = is the assignment command, not a session setting.
      assertEquals(commandConstants.SETASSIGN, new compileMain("SET X = 1 + 2").compile().getCommandId());
      }
  }
