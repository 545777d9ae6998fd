package com.taldevex.backup;

import static org.junit.Assert.assertEquals;

import com.taldevex.cache.cacheManager;
import com.taldevex.startup.startupMain;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class
backupTest
  {
  //--------------------------------------------------------------------------
  // Runs the statements through the console on database MDB of user MUSER
  // in the home and returns what it prints.
  //--------------------------------------------------------------------------

  public static String
  run(File home, String statements)
    throws Exception
      {
      // The property is process-wide, so its earlier value is put back when the run ends.
      String saved = System.getProperty("database.home");
      InputStream in = System.in;
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setProperty("database.home", home.getPath());
      // The console reads its statements from standard input.
      System.setIn(new ByteArrayInputStream(statements.getBytes("UTF-8")));
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      try
        {
        startupMain.main(new String[]{"MDB", "MUSER", "MPW"});
        }
      finally
        {
        // a run that failed leaves its database open
        cacheManager.getCacheManager().closeDatabase();
        System.setIn(in);
        System.setOut(out);
        // System.setProperty rejects a null value, so an unset property is cleared instead.
        if (saved == null)
          {
          System.clearProperty("database.home");
          }
        else
          {
          System.setProperty("database.home", saved);
          }
        }
      return printed.toString("UTF-8");
      }

  // the copy opens with the rows committed before BACKUP, not the later ones; a copy is not overwritten
  @Test
  public void
  copyOpensWithSameRows()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      File copy = new File(home, "copy");
      // The second BACKUP to the same path fails with 61006, since an existing copy is not
      // overwritten.
      assertEquals("ok\nok, 2 rows\nok\nok\nok, 1 rows\nerror 61006: MDB\n", run(home,
          "CREATE TABLE MB (A INTEGER, B VARCHAR(5));\n"
          + "INSERT INTO MB VALUES (1, 'a'), (2, 'b');\n"
          + "COMMIT;\n"
          + "BACKUP DATABASE TO '" + copy + "';\n"
          + "INSERT INTO MB VALUES (3, 'c');\n"
          + "BACKUP DATABASE TO '" + copy + "';\n"));
      // Row 3 was never committed, so the copy has only rows 1 and 2. Opening the copy prints
      // warning 1018 first.
      assertEquals("warning 1018: MDB\nA | B\n1 | a\n2 | b\n", run(copy, "SELECT * FROM MB;\n"));
      }
  }
