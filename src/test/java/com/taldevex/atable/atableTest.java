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
      // The first ALTER fails on AT1_PK because two rows have A = 1, and C is not kept either, so
      // the second ALTER can add C again. The row present at that ALTER has NULL in C, and only
      // the later INSERT takes the default 5. The second DROP fails with 15020. The empty
      // INDEXNAME list shows the dropped key's index is gone.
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

  // back-fills over rows: a failing one is undone; an identity numbers the rows, later inserts go on;
  // a column added and one dropped (a key column) in one ALTER; a column a trigger depends on is dropped
  // with the trigger only under CASCADE
  @Test
  public void
  alterTableRows()
    throws Exception
      {
      // Back-filling 'toolong' into VARCHAR(2) fails with 25201, and G is undone with it, so the
      // SELECT shows only A, B and D. The identity numbers the two rows K = 1 and 2, and the later
      // insert gets 3. H's default is written into the old rows. RESTRICT fails with 15094, and
      // CASCADE also drops AT4T, so SYSTRIGGERS is empty.
      assertEquals("ok\nok, 2 rows\nerror 25201: toolong\nA | B | D\n1 | x | 7\n2 | x | 8\nok\nok, 1 rows\n"
          + "B | K | H\nx | 1 | h\nx | 2 | h\ny | 3 | h\nok\nok\nerror 15094: B\nok\nTRIGGERNAME\n",
          selectTest.run("CREATE TABLE AT3 (A INT NOT NULL PRIMARY KEY, B VARCHAR(2), D INT NOT NULL);\n"
              + "INSERT INTO AT3 VALUES (1, 'x', 7), (2, 'x', 8);\n"
              + "ALTER TABLE AT3 ADD G INT, ADD K VARCHAR(2) NOT NULL DEFAULT 'toolong';\n"
              + "SELECT * FROM AT3;\n"
              + "ALTER TABLE AT3 ADD K INT NOT NULL DEFAULT IDENTITY, ADD H VARCHAR(3) NOT NULL DEFAULT 'h',"
              + " DROP COLUMN D, DROP COLUMN A;\n"
              + "INSERT INTO AT3 (B) VALUES ('y');\n"
              + "SELECT * FROM AT3;\n"
              + "CREATE TABLE AT4 (A INT, B INT);\n"
              + "CREATE TRIGGER AT4T AFTER UPDATE OF B ON AT4 FOR EACH ROW INSERT INTO AT3 (B) VALUES ('z');\n"
              + "ALTER TABLE AT4 DROP COLUMN B RESTRICT;\nALTER TABLE AT4 DROP COLUMN B CASCADE;\n"
              + "SELECT TRIGGERNAME FROM SYSTRIGGERS;\n"));
      }
  }
