/*
 * Runs a grant and revoke script with the security.enabled system property set. It then connects
 * as a grantee and checks, by the output text, which reads, inserts, deletes and further grants
 * are let through.
 */
package com.taldevex.grant;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
grantTest
  {
  // table and column grants land in their catalogs; REVOKE CASCADE takes what rested on them; names
  // not there; with security on, a grantee reads, inserts into the columns granted and passes on what he
  // may, and no more
  @Test
  public void
  grantAndRevoke()
    throws Exception
      {
      // The property is process-wide, so the finally block clears it again to keep it out of tests
      // that run later in the same JVM.
      System.setProperty("security.enabled", "true");
      try
        {
        // The number after a missing name is its character offset in the statement; for example,
        // NOSUCH starts at 16 in GRANT SELECT ON NOSUCH. EVE's row has grantor 154, the grantee id
        // of DAN's grantable row, and the only column grant is U on column 1. REVOKE RESTRICT
        // fails with 15085 while EVE's grant rests on DAN's, and CASCADE then leaves
        // SYSTABLEPRIVILEGES empty. Connected as DAN, DELETE, GRANT INSERT and a full-row INSERT
        // fail with 15001, while INSERT (ID) succeeds.
        assertEquals("ok\nok\nok\nok\nok\nerror 15006: NOSUCH, 16\nerror 15004: NOPE, 14\n"
            + "PRIVILEGETYPE | GRANTEEID | GRANTORID | ISGRANTABLE\nS | 154 | 151 | true\nS | 155 | 154 | false\n"
            + "COLUMNID | PRIVILEGETYPE | GRANTEEID\n1 | U | 154\nerror 15085\nok\nGRANTEEID\nok\nok\nok\nok\n"
            + "ID | NAME\nerror 15001: DAN, D, 152.153\nok\nerror 15001: DAN, INSERT, QUSER.ITEMS\nok, 1 rows\n"
            + "error 15001: DAN, I, 152.153.1\n",
            selectTest.run("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(10));\n"
                + "CREATE USER DAN PASSWORD 'pw';\n"
                + "CREATE USER EVE PASSWORD 'pw';\n"
                + "GRANT SELECT, UPDATE (NAME) ON ITEMS TO DAN WITH GRANT OPTION;\n"
                + "GRANT SELECT ON ITEMS TO EVE GRANTED BY DAN;\n"
                + "GRANT SELECT ON NOSUCH TO DAN;\n"
                + "GRANT UPDATE (NOPE) ON ITEMS TO DAN;\n"
                + "SELECT PRIVILEGETYPE, GRANTEEID, GRANTORID, ISGRANTABLE FROM SYSTABLEPRIVILEGES;\n"
                + "SELECT COLUMNID, PRIVILEGETYPE, GRANTEEID FROM SYSCOLUMNPRIVILEGES;\n"
                + "REVOKE SELECT ON ITEMS FROM DAN RESTRICT;\n"
                + "REVOKE SELECT ON ITEMS FROM DAN CASCADE;\n"
                + "SELECT GRANTEEID FROM SYSTABLEPRIVILEGES;\n"
                + "GRANT SELECT ON ITEMS TO DAN WITH GRANT OPTION;\n"
                + "GRANT INSERT (ID) ON ITEMS TO DAN;\n"
                + "COMMIT;\n"
                + "CONNECT TO QDB USER DAN PASSWORD 'pw';\n"
                + "SELECT * FROM QUSER.ITEMS;\n"
                + "DELETE FROM QUSER.ITEMS;\n"
                + "GRANT SELECT ON QUSER.ITEMS TO EVE;\n"
                + "GRANT INSERT ON QUSER.ITEMS TO EVE;\n"
                + "INSERT INTO QUSER.ITEMS (ID) VALUES (7);\n"
                + "INSERT INTO QUSER.ITEMS VALUES (8, 'x');\n"));
        }
      finally
        {
        System.clearProperty("security.enabled");
        }
      }
  }
