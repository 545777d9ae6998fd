package com.taldevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.taldevex.api.apiConnection;
import com.taldevex.api.apiResultSet;
import com.taldevex.api.apiStatement;
import com.taldevex.backup.backupTest;
import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.startup.startupMain;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class
utilTest
  {
  // Opens the database of the home as the start does, runs upgradeCatalog,
  // convertViewTables or upgradeTo4_2 (step 0, 1, 2) on it, which ends its boot pass, and closes it.
  private static void
  upgrade(File home, int step)
    throws Exception
      {
      // Points the open at this home. It is cleared in the finally, so a later run is not sent
      // here.
      System.setProperty("database.home", home.getPath());
      try
        {
        startupMain.open("MDB", "MUSER", "MPW");
        if (step == 0)
          {
          cdbaseCommand.upgradeCatalog("MDB");
          }
        else if (step == 1)
          {
          cdbaseCommand.convertViewTables("MDB");
          }
        else
          {
          cdbaseCommand.upgradeTo4_2("MDB");
          }
        // Each step must end the boot pass, leaving it at 0.
        assertEquals(0, dbgaMain.getBootPass());
        }
      finally
        {
        // Closed even when a step throws, so the next backupTest.run can open the same home.
        cacheManager.getCacheManager().closeDatabase();
        System.clearProperty("database.home");
        }
      }

  // the view's catalog tables dropped and created again under the upgrade: the view still reads
  @Test
  public void
  viewQueriedAfterConvertViewTables()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      backupTest.run(home, "CREATE TABLE MV (A INTEGER);\nINSERT INTO MV VALUES (1), (2);\n"
          + "CREATE VIEW MVV AS SELECT A FROM MV WHERE A > 1;\n");
      upgrade(home, 1);
      assertEquals("warning 1018: MDB\nA\n2\n", backupTest.run(home, "SELECT A FROM MVV;\n"));
      }

  // the catalog tables dropped and created again by upgradeCatalog: a user table, its index (its key
  // rows copied back into SYSINDEXKEYS) and the catalog still read
  @Test
  public void
  tableReadAfterUpgradeCatalog()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      backupTest.run(home, "CREATE TABLE MU (A INTEGER, B VARCHAR(5), PRIMARY KEY (A));\n"
          + "INSERT INTO MU VALUES (1, 'x'), (2, 'y');\n");
      upgrade(home, 0);
      // After the upgrade there must be 26 catalog tables and the four users. The duplicate key 2
      // is still refused by the primary key index (25035, SQL153), and that index's key row,
      // column 0 at position 1, is back in SYSINDEXKEYS.
      assertEquals("warning 1018: MDB\nB\ny\nCOUNT(*)\n26\nUSERNAME\nMUSER\nPBPUBLIC\nPBSYSADMIN\nPUBLIC\n"
          + "error 25035: SQL153\nCOLUMNID | ORDINALPOSITION\n0 | 1\n",
          backupTest.run(home, "SELECT B FROM MU WHERE A = 2;\n"
          + "SELECT COUNT(*) FROM POINTBASE.SYSTABLES;\nSELECT UserName FROM POINTBASE.SYSUSERS;\n"
          + "INSERT INTO MU VALUES (2, 'z');\n"
          + "SELECT ColumnId, OrdinalPosition FROM POINTBASE.SYSINDEXKEYS WHERE TableId > 31;\n"));
      }
  
  // a database without the users and roles of 4.2 gets them, its users and their rows kept
  @Test
  public void
  usersAndRolesAfterUpgradeTo42()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      // Removing these two users and every role makes the database look as it did before 4.2, the
      // state upgradeTo4_2 accepts.
      backupTest.run(home, "CREATE TABLE M2 (A INTEGER);\nINSERT INTO M2 VALUES (7);\n"
          + "DELETE FROM POINTBASE.SYSUSERS WHERE UserName = 'PBSYSADMIN' OR UserName = 'PBPUBLIC';\n"
          + "DELETE FROM POINTBASE.SYSROLES;\n");
      upgrade(home, 2);
      // The unqualified SYSUSERS and SYSROLES must resolve after the upgrade. The two users come
      // back along with MUSER and PUBLIC, and the roles PBDBA and READALL are added.
      assertEquals("warning 1018: MDB\nA\n7\nUSERNAME\nMUSER\nPBPUBLIC\nPBSYSADMIN\nPUBLIC\nROLENAME\nPBDBA\nREADALL\n",
          backupTest.run(home, "SELECT * FROM M2;\nSELECT UserName FROM SYSUSERS;\nSELECT RoleName FROM SYSROLES;\n"));
      }

  // a database that has the users and roles of 4.2 is refused; after a ROLLBACK the connection reads
  // the catalog as before, in its own schema, and no temporary table is left
  @Test
  public void
  refusedUpgradeTo42RolledBack()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      backupTest.run(home, "CREATE TABLE M2 (A INTEGER);\n");
      System.setProperty("database.home", home.getPath());
      StringBuilder values = new StringBuilder();
      try
        {
        apiConnection connection = startupMain.open("MDB", "MUSER", "MPW");
        try
          {
          cdbaseCommand.upgradeTo4_2("MDB");
          fail();
          }
        catch (dbexcpException e)
          {
          // Refused with 15096 because the database already has the 4.2 users and roles.
          assertEquals(15096, e.getErrorCode());
          }
        connection.prepareStatement("ROLLBACK").execute();
        for (String sql : new String[]{"SELECT COUNT(*) FROM SYSUSERS", "VALUES CURRENT_SCHEMA",
                                       "SELECT COUNT(*) FROM SYSTABLES WHERE TableName LIKE '%ZZTEMP'"})
          {
          apiStatement query = connection.prepareStatement(sql);
          query.execute();
          apiResultSet row = query.fetchRelativeRow(1, 1);
          // Only the first column of the first row of each query is kept.
          values.append(row.getResultSetRowData().nextElement()).append(' ');
          }
        }
      finally
        {
        cacheManager.getCacheManager().closeDatabase();
        System.clearProperty("database.home");
        }
      // Four users, the schema still MUSER, and no table whose name ends in ZZTEMP.
      assertEquals("4 MUSER 0 ", values.toString());
      }
  }
