package com.taldevex.atable;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
atableTest
  {
  // an added column and key leave their rows (the key only over rows it holds), a dropped key takes
  // its rows; names that aren't there
  @Test
  public void
  alterTable()
    throws Exception
      {
      assertEquals("ok\nok, 2 rows\nerror 25035: AT1_PK\nok, 1 rows\nok\nok, 1 rows\nA | B | C\n1 | 2 | NULL\n"
          + "2 | 4 | 5\nCOLUMNNAME | POSITION | DEFVALUE\nA | 1 | NULL\nB | 2 | NULL\nC | 3 | 5\n"
          + "CONSTRAINTNAME | TYPE\nAT1_PK | P\nok\nerror 15020: AT1_PK\nerror 15006: AT2, 12\nINDEXNAME\n",
          selectTest.run("CREATE TABLE AT1 (A INT NOT NULL, B INT);\n"
              + "INSERT INTO AT1 VALUES (1, 2), (1, 3);\n"
              + "ALTER TABLE AT1 ADD COLUMN C INT DEFAULT 5, ADD CONSTRAINT AT1_PK PRIMARY KEY (A);\n"
              + "DELETE FROM AT1 WHERE B = 3;\n"
              + "ALTER TABLE AT1 ADD COLUMN C INT DEFAULT 5, ADD CONSTRAINT AT1_PK PRIMARY KEY (A);\n"
              + "INSERT INTO AT1 (A, B) VALUES (2, 4);\n"
              + "SELECT * FROM AT1;\n"
              + "SELECT COLUMNNAME, POSITION, DEFVALUE FROM SYSCOLUMNS WHERE TABLEID > 100;\n"
              + "SELECT CONSTRAINTNAME, TYPE FROM SYSTABLECONSTRAINTS WHERE TABLEID > 100;\n"
              + "ALTER TABLE AT1 DROP CONSTRAINT AT1_PK;\n"
              + "ALTER TABLE AT1 DROP CONSTRAINT AT1_PK;\n"
              + "ALTER TABLE AT2 ADD D INT;\n"
              + "SELECT INDEXNAME FROM SYSINDEXES WHERE TABLEID > 100;\n"));
      }
  }
