package com.taldevex.grant;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.command.commandGrantRevoke;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;
import org.junit.Test;

public class grantTest
  {
  /** Table and column grants land in their catalogs; REVOKE CASCADE takes what rested on them. */
  @Test public void grantAndRevoke() throws Exception
      {
      open();
      run("CREATE TABLE ITEMS (ID INT, NAME VARCHAR(10))");
      run("CREATE USER DAN PASSWORD 'pw'");
      run("CREATE USER EVE PASSWORD 'pw'");
      run("GRANT SELECT, UPDATE (NAME) ON ITEMS TO DAN WITH GRANT OPTION");
      run("GRANT SELECT ON ITEMS TO EVE GRANTED BY DAN");
      int schema = schemaId();
      int table = syscatStatic.getTableId(schemaName(), "ITEMS");
      int dan = syscatStatic.getUser("DAN").getUserId();
      int eve = syscatStatic.getUser("EVE").getUserId();
      syscatTablePrivileges select = new syscatTablePrivileges(schema, table, "S", dan, userId(),
          (byte) 0);
      assertTrue(select.selectRow(5));
      assertEquals(1, select.getIsGrantable());
      syscatColumnPrivileges update = new syscatColumnPrivileges(schema, table,
          syscatStatic.getColumn(table, "NAME").getColumnId(), "U", dan, userId(), (byte) 0);
      assertTrue(update.selectRow(6));
      syscatTablePrivileges regrant = new syscatTablePrivileges(schema, table, "S", eve, dan, (byte) 0);
      assertTrue(regrant.selectRow(5));
      assertEquals(15085, error("REVOKE SELECT ON ITEMS FROM DAN RESTRICT"));
      run("REVOKE SELECT ON ITEMS FROM DAN CASCADE");
      assertFalse(select.selectRow(5));
      assertFalse(regrant.selectRow(5));
      assertTrue(update.selectRow(6));
      assertEquals(15006, error("GRANT SELECT ON NOSUCH TO DAN"));
      }

  /** A list of names is roles; the options and the grantor are kept; a privilege must fit. */
  @Test public void grantsOfRoles() throws Exception
      {
      commandGrantRevoke grant = (commandGrantRevoke) parse("GRANT R1, R2 TO U1, U2 WITH ADMIN OPTION");
      assertEquals(2, grant.getRoles().size());
      assertTrue(grant.getWithOption());
      commandGrantRevoke revoke = (commandGrantRevoke) parse("REVOKE ADMIN OPTION FOR R1 FROM U1 "
          + "GRANTED BY V RESTRICT");
      assertTrue(revoke.getWithOption());
      assertEquals("V", revoke.getGrantorName().getUserName().getStringValue());
      assertEquals(15078, error("GRANT SELECT ON FUNCTION S.F TO U1", false));
      assertEquals(10002, error("GRANT R1 TO U1 WITH GRANT OPTION", false));
      }
  }
