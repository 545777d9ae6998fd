/*
 * Drives role and user DDL through selectTest.run. It creates a role and a user with that role as
 * default, tries three refused creations and reads the catalog rows. It then runs DROP ROLE
 * CASCADE and connects twice as the new user.
 */
package com.taldevex.cuser;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
cuserTest
  {
  // the creator of a role holds it with the admin option; DROP ROLE CASCADE clears its uses; names
  // taken; the user connects with his password
  @Test
  public void
  createUserAndRoleDropRole()
    throws Exception
      {
      // Errors: 15071 for PUBLIC, 25227 for ANN taken and 15073 for CLERK taken. The single grant
      // row has grantee 151, grantor 2 and the admin option. After the drop, ANN's default role is
      // empty and no role or grant rows remain. The wrong password gives 15011 and the right one
      // ok.
      assertEquals("ok\nok\nerror 15071: PUBLIC\nerror 25227: ANN\nerror 15073: CLERK\n"
          + "USERNAME | DEFAULTROLENAME\nANN | CLERK\nQUSER | \nROLENAME\nCLERK\n"
          + "GRANTEEID | GRANTORID | HASADMINOPTION\n151 | 2 | true\nok\n"
          + "DEFAULTROLENAME\n\nROLENAME\nGRANTEEID\nerror 15011: ANN\nok\n",
          selectTest.run("CREATE ROLE CLERK;\n"
              + "CREATE USER ANN PASSWORD 'pw' DEFAULT ROLE CLERK;\n"
              + "CREATE ROLE PUBLIC;\n"
              + "CREATE USER ANN PASSWORD 'x';\n"
              + "CREATE ROLE CLERK;\n"
              + "SELECT USERNAME, DEFAULTROLENAME FROM SYSUSERS WHERE USERID > 100;\n"
              + "SELECT ROLENAME FROM SYSROLES WHERE ROLEID > 100;\n"
              + "SELECT GRANTEEID, GRANTORID, HASADMINOPTION FROM SYSROLEPRIVILEGES;\n"
              + "DROP ROLE CLERK CASCADE;\n"
              + "SELECT DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'ANN';\n"
              + "SELECT ROLENAME FROM SYSROLES WHERE ROLEID > 100;\n"
              + "SELECT GRANTEEID FROM SYSROLEPRIVILEGES;\n"
              + "CONNECT TO QDB USER ANN PASSWORD 'x';\n"
              + "CONNECT TO QDB USER ANN PASSWORD 'pw';\n"));
      }
  }
