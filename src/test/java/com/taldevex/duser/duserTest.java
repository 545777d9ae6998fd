/*
 * Runs one SQL script through selectTest.run and compares all of its output with a single expected
 * string. In that string each statement gives a line such as ok, or an error code with its
 * parameters, or a column header followed by one line per row.
 */
package com.taldevex.duser;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
duserTest
  {
  // ALTER USER sets the default role and the password, which connects; DROP USER takes the user's
  // grants (RESTRICT refuses while there are any); users not there, a user that stays
  @Test
  public void
  alterAndDropUser()
    throws Exception
      {
      // Traced statement by statement: the first SYSUSERS query shows BEN with AUDITOR and QUSER
      // with no default role. DROP USER BEN RESTRICT fails with 15085 while BEN holds grants,
      // CASCADE succeeds, and a second drop gives 15011 naming BEN. Afterwards one
      // SYSROLEPRIVILEGES row, grantee 151, is left and SYSTABLEPRIVILEGES is empty. CAL's old
      // password fails to connect with 15011 naming CAL, and the new one connects.
      assertEquals("ok\nok\nok\nUSERNAME | DEFAULTROLENAME\nBEN | AUDITOR\nQUSER | \nok\nerror 15011: NOBODY\nok\n"
          + "ok\nok\nok\nok\nerror 15085\nok\nerror 15011: BEN\nerror 15077\nGRANTEEID\n151\nGRANTEEID\n"
          + "USERNAME | DEFAULTROLENAME\nCAL | \nQUSER | \nok\nerror 15011: CAL\nok\n",
          selectTest.run("CREATE ROLE AUDITOR;\n"
              + "CREATE USER BEN PASSWORD 'one';\n"
              + "ALTER USER BEN PASSWORD 'two' DEFAULT ROLE AUDITOR;\n"
              + "SELECT USERNAME, DEFAULTROLENAME FROM SYSUSERS WHERE USERID > 100;\n"
              + "ALTER USER BEN DEFAULT ROLE NONE;\n"
              + "ALTER USER NOBODY PASSWORD 'x';\n"
              + "GRANT AUDITOR TO BEN;\n"
              + "CREATE TABLE T (A INT);\n"
              + "GRANT SELECT ON T TO BEN;\n"
              + "CREATE USER CAL PASSWORD 'one';\n"
              + "ALTER USER CAL PASSWORD 'two';\n"
              + "DROP USER BEN RESTRICT;\n"
              + "DROP USER BEN CASCADE;\n"
              + "DROP USER BEN;\n"
              + "DROP USER PUBLIC;\n"
              + "SELECT GRANTEEID FROM SYSROLEPRIVILEGES;\n"
              + "SELECT GRANTEEID FROM SYSTABLEPRIVILEGES;\n"
              + "SELECT USERNAME, DEFAULTROLENAME FROM SYSUSERS WHERE USERID > 100;\n"
              + "COMMIT;\n"
              + "CONNECT TO QDB USER CAL PASSWORD 'one';\n"
              + "CONNECT TO QDB USER CAL PASSWORD 'two';\n"));
      }
  }
