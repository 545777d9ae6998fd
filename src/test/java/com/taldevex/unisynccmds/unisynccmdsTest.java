package com.taldevex.unisynccmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevex.backup.backupTest;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

public class
unisynccmdsTest
  {
  //--------------------------------------------------------------------------
  // The LSN_START_ID and LSN_START_OFFSET of the position the output's last
  // line (a GETLASTLSN row) gives.
  //--------------------------------------------------------------------------

  private static String
  start(String out)
      {
      String []lines = out.split("\n");
      // The last line's first two fields are the id and offset. The leading space lets the result
      // go right after "UNISYNC UPDATE".
      String []lsn = lines[lines.length - 1].split(" \\| ");
      return " LSN_START_ID " + lsn[0] + " LSN_START_OFFSET " + lsn[1];
      }

  // with the log kept from its start, the changes committed between two positions come back in
  // commit order, one row each then the commit; the insert its statement rolled back is not among
  // them; nothing follows the later position
  @Test
  public void
  changesBetweenPositions()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      String before = start(backupTest.run(home,
          "CREATE TABLE MR (A INTEGER NOT NULL, B VARCHAR(5), PRIMARY KEY (A));\n"
          + "UNISYNC SETEARLIESTLSN LSN_START_ID 1 LSN_START_OFFSET 0;\n"
          + "UNISYNC GETLASTLSN;\n"));
      String out = backupTest.run(home, "INSERT INTO MR VALUES (1, 'a'), (2, 'b');\nCOMMIT;\n"
          + "UPDATE MR SET B = 'c' WHERE A = 2;\nCOMMIT;\n"
          + "INSERT INTO MR VALUES (3, 'x'), (1, 'y');\n"
          + "UNISYNC GETLASTLSN;\n");
      // The output ends in "error " because key 1 is already there. That statement's insert of 3
      // is rolled back with it, and the position taken after it is where nothing follows.
      assertTrue(out, out.startsWith("warning 1018: MDB\nok, 2 rows\nok\nok, 1 rows\nok\nerror "));
      String after = start(out);
      String []lines = backupTest.run(home, "UNISYNC UPDATE" + before + " FOR TABLE MR;\n"
          + "UNISYNC UPDATE" + after + " FOR TABLE MR;\n"
          + "UNISYNC SETEARLIESTLSN LSN_START_ID 0 LSN_START_OFFSET 0;\n").split("\n");
      StringBuilder rows = new StringBuilder();
      // The first two lines and the last are not change rows. An 8-field row is a commit, kept by
      // its first field. Other rows keep the table and values from the tenth field on.
      for (int i = 2; i < lines.length - 1; i++)
        {
        String []values = lines[i].split(" \\| ");
        rows.append(values.length == 8 ? values[0]
            : String.join(" | ", Arrays.copyOfRange(values, 9, values.length))).append('\n');
        }
      // an update logs the columns it changed (the table is not marked for replication)
      assertEquals("MR | 1 | a\nMR | 2 | b\n7\nMR | NULL | c\n7\n", rows.toString());
      }

  // a position in a log file that is not there is refused, and the session goes on
  @Test
  public void
  positionInMissingLogFileRefused()
    throws Exception
      {
      File home = Files.createTempDirectory("mdb").toFile();
      // The error gives the refused id and offset, and the SELECT that follows still runs.
      assertEquals("ok\nerror 60001: 99, 0\nCOUNT(*)\n0\n", backupTest.run(home,
          "CREATE TABLE MR (A INTEGER);\nUNISYNC UPDATE LSN_START_ID 99 LSN_START_OFFSET 0 FOR TABLE MR;\n"
          + "SELECT COUNT(*) FROM MR;\n"));
      }
  }
