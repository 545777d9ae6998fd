/*
 * Drops a table that has a primary key, an index and a table referencing it, then drops it again.
 * It reads each catalog table for rows left with TABLEID > 100. Only DT2 and its column C remain,
 * with no index, key column, constraint or referential row. DT2's foreign key therefore goes with
 * DT1, and the second drop gives 15009.
 */
package com.taldevex.dtable;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
dtableTest
  {
  // the table's rows go, and the foreign key of another table that references it; a table no more
  @Test
  public void
  dropTable()
    throws Exception
      {
      assertEquals("ok\nok\nok\nok\nerror 15009: QUSER, DT1\nTABLENAME\nDT2\nCOLUMNNAME\nC\nINDEXNAME\nCOLUMNID\nTYPE\n"
          + "CONSTRAINTID\nREFERENCETABLEID\n",
          selectTest.run("CREATE TABLE DT1 (A INT NOT NULL PRIMARY KEY, B INT);\n"
              + "CREATE INDEX DT1_B ON DT1 (B);\n"
              + "CREATE TABLE DT2 (C INT REFERENCES DT1);\n"
              + "DROP TABLE DT1;\n"
              + "DROP TABLE DT1;\n"
              + "SELECT TABLENAME FROM SYSTABLES WHERE TABLEID > 100;\n"
              + "SELECT COLUMNNAME FROM SYSCOLUMNS WHERE TABLEID > 100;\n"
              + "SELECT INDEXNAME FROM SYSINDEXES WHERE TABLEID > 100;\n"
              + "SELECT COLUMNID FROM SYSINDEXKEYS WHERE TABLEID > 100;\n"
              + "SELECT TYPE FROM SYSTABLECONSTRAINTS WHERE TABLEID > 100;\n"
              + "SELECT CONSTRAINTID FROM SYSKEYCONSTRAINTCOLUMNS WHERE TABLEID > 100;\n"
              + "SELECT REFERENCETABLEID FROM SYSREFERENTIALCONSTRAINTS;\n"));
      }
  }
