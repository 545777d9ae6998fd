package com.taldevex.syscat;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.crypto.cryptoMD5;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.transxn.transxnCommit;

public class
syscatTest
  {
  @Rule
  public TemporaryFolder m_Folder = new TemporaryFolder();

  private cacheManager m_Cache = cacheManager.getCacheManager();

  //--------------------------------------------------------------------------

  @Before
  public void
  createDatabase()
    throws Exception
      {
      // Each test gets a new folder under the temporary root, so database T is created from
      // nothing every time and the id counter starts at the same value.
      System.setProperty("database.home", m_Folder.newFolder("home").getPath());
      m_Cache.createDatabase("T", false);
      m_Cache.openDatabase("T", true);
      }

  //--------------------------------------------------------------------------

  @After
  public void
  closeDatabase()
    throws Exception
      {
      // The privilege test sets this JVM-wide property; clearing it here keeps it from reaching
      // the tests that run after.
      System.clearProperty("security.enabled");
      m_Cache.closeDatabase();
      }

  //--------------------------------------------------------------------------

  private void
  reopen()
    throws Exception
      {
      // The commit comes before the close, so rows and ids written so far must survive the open
      // that follows; the tests that call this check exactly that.
      new transxnCommit().execute();
      m_Cache.closeDatabase();
      m_Cache.openDatabase("T", false);
      }

  //--------------------------------------------------------------------------

  private static boolean
  insertGrant(int granteeId, int roleId, int adminOption)
    throws Exception
      {
      syscatRolePrivileges grant = new syscatRolePrivileges(granteeId, roleId, 2, (byte) adminOption);
      return grant.insertRow();
      }

  //--------------------------------------------------------------------------

  private static void
  insertUser(String name, int id, String password)
    throws Exception
      {
      syscatUsers user = new syscatUsers();
      user.putUserName(name);
      user.putUserId(id);
      user.putPassword(password);
      user.putCreation(dtDateTime.getCurrentTimestamp());
      assertTrue(user.insertRow());
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  idsAreNeverHandedOutTwiceAcrossReopen()
    throws Exception
      {
      // In a new database the first id handed out is 101, and each call adds one. After a commit
      // and reopen the count goes on at 103, so the counter is kept with the commit and not only
      // in memory.
      int first = syscatHeaderPageStatic.incrementNextSystemCatalogId();
      assertEquals(101, first);
      assertEquals(102, syscatHeaderPageStatic.incrementNextSystemCatalogId());
      reopen();
      assertEquals(103, syscatHeaderPageStatic.incrementNextSystemCatalogId());
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  rowsSelectedByKeyAndPrefixUpdatedAndDeleted()
    throws Exception
      {
      syscatHeaderPageStatic.createCatalogTables();
      assertTrue(insertGrant(1, 6, 0));
      assertTrue(insertGrant(3, 5, 0));
      assertTrue(insertGrant(1, 5, 0));
      // The same grantee, role and 2 is refused even with another admin option, so insertRow
      // returns false for the duplicate and does not replace the row.
      assertFalse(insertGrant(1, 5, 1));

      syscatRolePrivileges key = new syscatRolePrivileges(1, 0, 0, (byte) 0);
      // The argument is the count of leading fields to match. 1 gives both grantee 1 rows, 0 gives
      // all rows, and 3 gives a single grantee, role and 2 row.
      collxnVector rows = key.selectRowArray(1);
      assertEquals(2, rows.size());
      // Role 5 comes first though role 6 was inserted first: rows come back in key order.
      assertEquals(5, ((syscatRolePrivileges) rows.elementAt(0)).getRoleId());
      assertEquals(6, ((syscatRolePrivileges) rows.elementAt(1)).getRoleId());
      assertFalse(new syscatRolePrivileges(3, 6, 2, (byte) 0).selectRow(3));

      syscatRolePrivileges row = new syscatRolePrivileges(1, 6, 2, (byte) 1);
      row.updateRow();
      row.putHasAdminOption((byte) 0);
      // The local admin option is set to 0 first, so reading back 1 proves both that updateRow
      // wrote the row and that selectRow replaces the fields held in memory.
      assertTrue(row.selectRow(3));
      assertEquals(1, row.getHasAdminOption());

      new syscatRolePrivileges(1, 5, 2, (byte) 0).deleteRow(3);
      assertEquals(2, new syscatRolePrivileges().selectRowArray(0).size());
      // This removes every row of grantee 1, here only (1, 6) after the delete above, and leaves
      // grantee 3.
      key.deleteSuperRows(1);
      rows = new syscatRolePrivileges().selectRowArray(0);
      assertEquals(1, rows.size());
      assertEquals(3, ((syscatRolePrivileges) rows.elementAt(0)).getGranteeId());
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  rowsAndPasswordsAreReadBackAfterReopen()
    throws Exception
      {
      syscatHeaderPageStatic.createCatalogTables();
      // stored as cuserCommand stores it: the digest as a string, upper case
      cryptoMD5 md5 = new cryptoMD5();
      byte []password = "SECRET".getBytes();
      md5.update(password, 0, password.length);
      // The digest bytes are made into a String with the platform charset and upper-cased.
      // validateUserPassword is expected to accept SECRET against that stored form.
      insertUser("JOE", 120, new String(md5.digest()).toUpperCase());
      reopen();

      assertEquals(120, syscatStatic.getUserId("JOE"));
      syscatStatic.validateUserPassword("JOE", "SECRET");
      // A wrong password and an unknown user must give the same error code, 15011.
      for (String[] wrong : new String[][]{{"JOE", "SECRET2"}, {"ANN", "SECRET"}})
        {
        try
          {
          syscatStatic.validateUserPassword(wrong[0], wrong[1]);
          fail();
          }
        catch (dbexcpException e)
          {
          assertEquals(15011, e.getErrorCode());
          }
        }
      }

  //--------------------------------------------------------------------------

  @Test
  public void
  tablePrivilegesComeFromUserRoleOrPublic()
    throws Exception
      {
      syscatHeaderPageStatic.createCatalogTables();
      System.setProperty("security.enabled", "true");
      // User 110 is PUBLIC, so its grant below reaches user 130, who has no grant of its own.
      insertUser("PUBLIC", 110, "");
      assertTrue(new syscatTablePrivileges(1, 2, "S", 110, 2, (byte) 0).insertRow());
      assertTrue(new syscatTablePrivileges(1, 2, "S", 120, 2, (byte) 1).insertRow());

      // The sixth argument asks for a grant whose last byte is 1. The PUBLIC grant has 0, so it
      // passes with false and fails with true. Passing 120, the grantee of the second grant,
      // brings in that grant's 1. Another privilege letter or another table matches neither grant.
      assertTrue(syscatStatic.checkForTablePriv(1, 2, "S", 130, -1, false, false));
      assertFalse(syscatStatic.checkForTablePriv(1, 2, "S", 130, -1, true, false));
      assertTrue(syscatStatic.checkForTablePriv(1, 2, "S", 130, 120, true, false));
      assertFalse(syscatStatic.checkForTablePriv(1, 2, "I", 130, 120, false, false));
      assertFalse(syscatStatic.checkForTablePriv(1, 3, "S", 130, 120, false, false));
      }
  }
