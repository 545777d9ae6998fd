package com.taldevex.cuser;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class cuserTest
  {
  /** The creator of a role holds it with the admin option; DROP ROLE CASCADE clears its uses. */
  @Test public void createUserAndRoleDropRole() throws Exception
      {
      open();
      run("CREATE ROLE CLERK");
      run("CREATE USER ANN PASSWORD 'pw' DEFAULT ROLE CLERK");
      assertEquals("CLERK", syscatStatic.getUser("ANN").getDefaultRoleName());
      syscatRolePrivileges admin = new syscatRolePrivileges(userId(), syscatStatic.getRoleId("CLERK"),
          2, (byte) 0);
      assertTrue(admin.selectRow(3));
      assertEquals(1, admin.getHasAdminOption());
      run("DROP ROLE CLERK CASCADE");
      assertFalse(admin.selectRow(3));
      syscatRoles role = new syscatRoles();
      role.putRoleName("CLERK");
      assertFalse(role.selectRow(1));
      assertEquals("", syscatStatic.getUser("ANN").getDefaultRoleName());
      assertEquals(15071, error("CREATE ROLE PUBLIC"));
      }
  }
