/*
 * Checks both DROP INDEX forms and their limits in one script. After DI1_B and DI1_AB are dropped,
 * two rows with the same B insert. Dropping DI1_U, the constraint's index, is refused with 15002,
 * and dropping DI1_B again gives 15010. Only DI1_U and its key column 0 remain.
 */
package com.taldevex.dindex;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
dindexTest
  {
  // both forms drop the index, which holds rows no more; an index of a constraint stays; a missing index
  @Test
  public void
  dropIndex()
    throws Exception
      {
      assertEquals("ok\nok\nok\nok\nok\nok, 2 rows\nerror 15002: DI1_U\nerror 15010: QUSER, DI1, DI1_B\n"
          + "INDEXNAME\nDI1_U\nCOLUMNID\n0\n",
          selectTest.run("CREATE TABLE DI1 (A INT, B INT, CONSTRAINT DI1_U UNIQUE (A));\n"
              + "CREATE UNIQUE INDEX DI1_B ON DI1 (B);\n"
              + "CREATE INDEX DI1_AB ON DI1 (A, B);\n"
              + "DROP INDEX DI1.DI1_B;\n"
              + "DROP INDEX DI1_AB ON DI1;\n"
              + "INSERT INTO DI1 VALUES (1, 1), (2, 1);\n"
              + "DROP INDEX DI1.DI1_U;\n"
              + "DROP INDEX DI1.DI1_B;\n"
              + "SELECT INDEXNAME FROM SYSINDEXES WHERE TABLEID > 100;\n"
              + "SELECT COLUMNID FROM SYSINDEXKEYS WHERE TABLEID > 100;\n"));
      }
  }
