package com.taldevex.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevex.backup.backupTest;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.file.Files;
import org.junit.Test;

public class
startupMainTest
  {
  // a user and a role made in one run are there in the next; a wrong password stops the start
  @Test
  public void
  dataLastsAcrossRuns()
    throws Exception
      {
      File home = Files.createTempDirectory("hdb").toFile();
      assertEquals("ok\nok\n", backupTest.run(home, "CREATE USER BOB PASSWORD 'pw';\nCREATE ROLE R1;\n"));
      // This run finds MDB in the home and prints warning 1018 first, which the first run did not.
      // The WHERE keeps only BOB and R1.
      assertEquals("warning 1018: MDB\nUSERNAME\nBOB\nROLENAME\nR1\n", backupTest.run(home,
          "SELECT UserName FROM SYSUSERS WHERE UserId > 100 AND UserName <> 'MUSER';\n"
          + "SELECT RoleName FROM SYSROLES WHERE RoleId > 100;\n"));
      System.setProperty("database.home", home.getPath());
      java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
      java.io.PrintStream out = System.out;
      System.setOut(new java.io.PrintStream(printed, true));
      try
        {
        // With the wrong password only the error line is printed.
        startupMain.main(new String[]{"MDB", "MUSER", "WRONG"});
        }
      finally
        {
        System.setOut(out);
        System.clearProperty("database.home");
        }
      assertEquals("error 15011: MUSER\n", printed.toString());
      }

  // CONNECT TO switches the session (a wrong password, a missing database refused), DISCONNECT
  // goes back; ROLLBACK undoes the transaction (an index made and read in it too), a failing
  // statement only itself
  @Test
  public void
  sessionsAndTransactions()
    throws Exception
      {
      File home = Files.createTempDirectory("hdb").toFile();
      // The failing NULL INSERT leaves row 2 in the transaction; ROLLBACK removes both, so only 1
      // is read. After DISCONNECT, CURRENT_SCHEMA is MUSER again.
      assertEquals("ok\nok\nerror 15011: BOB\nok\nCURRENT_SCHEMA\nPBPUBLIC\nerror 15014: NODB\nok\nCURRENT_SCHEMA\nMUSER\n"
          + "ok\nok, 1 rows\nok\nok, 1 rows\nerror 25204: \nok\nA\n1\nok\nA\n1\nok\nok, 1 rows\n", backupTest.run(home,
          "CREATE USER BOB PASSWORD 'pw';\nCOMMIT;\n"
          + "CONNECT TO MDB USER BOB PASSWORD 'bad';\nCONNECT TO MDB USER BOB PASSWORD 'pw';\n"
          + "SELECT CURRENT_SCHEMA FROM SYSROLES WHERE RoleId = 5;\nCONNECT TO NODB USER BOB PASSWORD 'pw';\nDISCONNECT;\n"
          + "SELECT CURRENT_SCHEMA FROM SYSROLES WHERE RoleId = 5;\n"
          + "CREATE TABLE T (A INTEGER NOT NULL);\nINSERT INTO T VALUES (1);\nCOMMIT;\n"
          + "INSERT INTO T VALUES (2);\nINSERT INTO T VALUES (NULL);\nROLLBACK;\nSELECT * FROM T;\n"
          + "CREATE INDEX TI ON T (A);\nSELECT * FROM T WHERE A = 1;\nROLLBACK;\nINSERT INTO T VALUES (2);\n"));
      }

  // CREATE DATABASE commits the open database's work and makes a database the start opens; DROP
  // DATABASE deletes one that is not open; a quoted name is upper-cased in both
  @Test
  public void
  createAndDropDatabase()
    throws Exception
      {
      File home = Files.createTempDirectory("hdb").toFile();
      assertEquals("ok\nok, 1 rows\nok\nok\n", backupTest.run(home,
          "CREATE TABLE T (A INTEGER);\nINSERT INTO T VALUES (3);\nCREATE DATABASE \"mdb2\";\nCREATE TABLE T (A INTEGER);\n"));
      // Row 3 was never committed by COMMIT; CREATE DATABASE committed it. The DROP of "mdb2"
      // removes MDB2, so the unquoted DROP finds none.
      assertEquals("warning 1018: MDB\nA\n3\nok\nerror 61002: MDB2\n", backupTest.run(home,
          "SELECT * FROM T;\nDROP DATABASE \"mdb2\";\nDROP DATABASE MDB2;\n"));
      assertTrue(!new File(home, "MDB2.tdb").exists());
      }

  // the process killed before COMMIT: after a restart only the committed rows are there
  @Test
  public void
  crashKeepsCommittedWork()
    throws Exception
      {
      File home = Files.createTempDirectory("hdb").toFile();
      // A separate JVM with the same class path, so killing it leaves this test running.
      Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
          "-Ddatabase.home=" + home, "-cp", System.getProperty("java.class.path"),
          "com.taldevex.startup.startupMain", "MDB", "MUSER", "MPW").start();
      Writer in = new java.io.OutputStreamWriter(process.getOutputStream());
      in.write("CREATE TABLE T (A INTEGER);\nINSERT INTO T VALUES (1);\nCOMMIT;\nINSERT INTO T VALUES (2);\n");
      in.flush();
      BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
      // One line per statement: after four, the uncommitted INSERT has run.
      for (int i = 0; i < 4; i++)
        {
        out.readLine();
        }
      // Killed with its transaction open; waitFor makes sure the process has ended before the home
      // is opened again.
      process.destroyForcibly().waitFor();
      assertEquals("warning 1018: MDB\nA\n1\n", backupTest.run(home, "SELECT * FROM T;\n"));
      }
  }
