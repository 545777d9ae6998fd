/*
 * Creates a table, two views on it and a view on one of those views in one SQL script. It then
 * checks, through the output text, what DROP VIEW and DROP TABLE do to the views that depend on
 * what is dropped.
 */
package com.taldevex.dview;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
dviewTest
  {
  // RESTRICT refuses a view another view uses; CASCADE, and DROP TABLE, drop the users too
  @Test
  public void
  dropView()
    throws Exception
      {
      // DVV's column gets no name of its own and is called -A, so DVW can reach it only as a
      // quoted identifier. RESTRICT fails naming DVW, and CASCADE removes DVV and DVW but not DVX.
      // A repeat drop of DVV fails with 15009, and after DROP TABLE the four catalog queries print
      // headers only.
      assertEquals("ok\nok\nok\nok\nerror 15002: DVW\nok\nerror 15009: QUSER, DVV\nTABLENAME\nDV1\nDVX\nok\n"
          + "TABLENAME\nVIEWNAME\nVIEWID\nCOLUMNNAME\n",
          selectTest.run("CREATE TABLE DV1 (A INT, B INT);\n"
              + "CREATE VIEW DVV AS SELECT -A FROM DV1;\n"
              + "CREATE VIEW DVW (P) AS SELECT 0 - \"-A\" FROM DVV;\n"
              + "CREATE VIEW DVX AS SELECT -B FROM DV1;\n"
              + "DROP VIEW DVV RESTRICT;\n"
              + "DROP VIEW DVV CASCADE;\n"
              + "DROP VIEW DVV;\n"
              + "SELECT TABLENAME FROM SYSTABLES WHERE TABLEID > 100;\n"
              + "DROP TABLE DV1;\n"
              + "SELECT TABLENAME FROM SYSTABLES WHERE TABLEID > 100;\n"
              + "SELECT VIEWNAME FROM SYSVIEWS;\n"
              + "SELECT VIEWID FROM SYSVIEWTABLES;\n"
              + "SELECT COLUMNNAME FROM SYSCOLUMNS WHERE TABLEID > 100;\n"));
      }
  }
