package com.taldevex.util;

import static org.junit.Assert.assertEquals;

import com.taldevex.backup.backupTest;
import com.taldevex.cache.cacheManager;
import com.taldevex.cdbase.cdbaseCommand;
import com.taldevex.connect.connectCommand;
import com.taldevex.transxn.transxnManager;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class
utilTest
  {
  // the view's catalog tables dropped and created again under the upgrade: the view still reads
  @Test
  public void
  viewQueriedAfterConvertViewTables()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      backupTest.run(home, "CREATE TABLE MV (A INTEGER);\nINSERT INTO MV VALUES (1), (2);\n"
          + "CREATE VIEW MVV AS SELECT A FROM MV WHERE A > 1;\n");
      System.setProperty("database.home", home.getPath());
      try
        {
        transxnManager.getTxnManager().condStartTransaction();
        new cdbaseCommand("MDB", "MUSER", "MPW", 0).execute();
        new connectCommand("MDB", "MUSER", "MPW", true).execute();
        cdbaseCommand.convertViewTables("MDB");
        }
      finally
        {
        cacheManager.getCacheManager().closeDatabase();
        System.clearProperty("database.home");
        }
      assertEquals("warning 1018: MDB\nA\n2\n", backupTest.run(home, "SELECT A FROM MVV;\n"));
      }
  }
