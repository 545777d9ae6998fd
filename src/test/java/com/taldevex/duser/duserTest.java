package com.taldevex.duser;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;
import org.junit.Test;

public class duserTest
  {
  /** ALTER USER stores the password as CREATE USER does; DROP USER takes the user's grants. */
  @Test public void alterAndDropUser() throws Exception
      {
      open();
      run("CREATE ROLE AUDITOR");
      run("CREATE USER BEN PASSWORD 'one'");
      run("CREATE USER CAL PASSWORD 'two'");
      run("ALTER USER BEN PASSWORD 'two' DEFAULT ROLE AUDITOR");
      syscatUsers ben = syscatStatic.getUser("BEN");
      assertEquals(syscatStatic.getUser("CAL").getPassword(), ben.getPassword());
      assertEquals("AUDITOR", ben.getDefaultRoleName());
      run("ALTER USER BEN DEFAULT ROLE NONE");
      assertEquals("", syscatStatic.getUser("BEN").getDefaultRoleName());
      run("GRANT AUDITOR TO BEN");
      syscatRolePrivileges grant = new syscatRolePrivileges(ben.getUserId(),
          syscatStatic.getRoleId("AUDITOR"), userId(), (byte) 0);
      assertTrue(grant.selectRow(3));
      run("DROP USER BEN CASCADE");
      assertFalse(grant.selectRow(3));
      syscatUsers gone = new syscatUsers();
      gone.putUserName("BEN");
      assertFalse(gone.selectRow(1));
      assertEquals(15077, error("DROP USER PUBLIC"));
      }
  }
