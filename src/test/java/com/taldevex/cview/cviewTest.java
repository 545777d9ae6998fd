/*
 * Creates a table and a view over it with renamed columns and WITH CHECK OPTION, then tries three
 * bad views. It reads back the table and view rows, the view's columns, which take the types of
 * its select list, its definition, and the table columns it uses.
 */
package com.taldevex.cview;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
cviewTest
  {
  // the view's table, column, view and use rows; a name taken, a column the table hasn't, too few names
  @Test
  public void
  createView()
    throws Exception
      {
      // Errors: CVV taken, Z not found at position 8, and CVW naming one column for two. CHECK
      // OPTION is stored as C, the view is not updatable, and it uses table columns 0 and 1.
      assertEquals("ok\nok\nerror 15007: QUSER, CVV\nerror 15004: Z, 8\nerror 15016: QUSER, CVW\n"
          + "TABLENAME | TABLETYPE\nCV1 | 1\nCVV | 3\nCOLUMNNAME | COLUMNTYPE | COLUMNLENGTH\nA | 4 | 10\nB | 12 | 5\n"
          + "X | 4 | 10\nY | 12 | 5\nVIEWDEFINITION | CHECKOPTION | ISUPDATABLE\nSELECT A + 1, B FROM CV1 | C | false\n"
          + "TABLECOLUMNID\n0\n1\n",
          selectTest.run("CREATE TABLE CV1 (A INT, B VARCHAR(5));\n"
              + "CREATE VIEW CVV (X, Y) AS SELECT A + 1, B FROM CV1 WITH CHECK OPTION;\n"
              + "CREATE VIEW CVV AS SELECT A FROM CV1;\n"
              + "CREATE VIEW CVW AS SELECT -Z FROM CV1;\n"
              + "CREATE VIEW CVW (P) AS SELECT -A, B FROM CV1;\n"
              + "SELECT TABLENAME, TABLETYPE FROM SYSTABLES WHERE TABLEID > 100;\n"
              + "SELECT COLUMNNAME, COLUMNTYPE, COLUMNLENGTH FROM SYSCOLUMNS WHERE TABLEID > 100;\n"
              + "SELECT VIEWDEFINITION, CHECKOPTION, ISUPDATABLE FROM SYSVIEWS;\n"
              + "SELECT TABLECOLUMNID FROM SYSVIEWTABLES;\n"));
      }
  }
