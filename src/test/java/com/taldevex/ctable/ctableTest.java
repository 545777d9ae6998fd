/*
 * Checks CREATE TABLE end to end by running a script through selectTest.run and matching its
 * joined output. One table gets a primary key, a named unique with its page size, a default, an
 * identity column and a check. Two creations fail, a table with a foreign key is made, and an
 * insert repeating the key is refused. The catalog queries then show rows only for the tables that
 * were made.
 */
package com.taldevex.ctable;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
ctableTest
  {
  // the rows of a table with every kind of column and constraint; a column missing, a default naming
  // a column; the key holds
  @Test
  public void
  createTable()
    throws Exception
      {
      // Traced: 15004 Y is the unique on a missing column, and 15004 CURRENT_DATE at 40 is the
      // default read as a column name. 25035 SQL153 is the second row with A = 1, refused under
      // the key's index name. F of CT2 follows A, B and C. The constraints are U, P, C over two
      // columns, and F. The unique index keeps its 4096 page size, and ON DELETE CASCADE shows as
      // DELETERULE 0.
      assertEquals("ok\nerror 15004: Y\nerror 15004: CURRENT_DATE, 40\nok\nerror 25035: SQL153\n"
          + "COLUMNNAME | POSITION | COLUMNTYPE | COLUMNLENGTH | NULLTYPE | DEFVALUE\nA | 1 | 4 | 10 | false | NULL\n"
          + "B | 2 | 12 | 10 | true | 'x'\nC | 3 | 4 | 10 | true | IDENTITY\nF | 1 | 4 | 10 | true | NULL\n"
          + "TYPE | COLUMNCOUNT\nU | 1\nP | 1\nC | 2\nF | 1\nINDEXTYPE | INDEXPAGESIZE\n1 | 4096\n2 | 8192\n0 | 8192\n"
          + "CHECKTEXT\nA > C\nDELETERULE | UPDATERULE\n0 | 3\n",
          selectTest.run("CREATE TABLE CT1 (A INT NOT NULL PRIMARY KEY, B VARCHAR(10) DEFAULT 'x',"
              + " C INT DEFAULT IDENTITY, CONSTRAINT CT1_U UNIQUE (B) PAGESIZE 4096, CHECK (A > C));\n"
              + "CREATE TABLE CT2 (F INT REFERENCES CT1 ON DELETE CASCADE, UNIQUE (Y));\n"
              + "CREATE TABLE CT3 (A INT, B DATE DEFAULT CURRENT_DATE);\n"
              + "CREATE TABLE CT2 (F INT REFERENCES CT1 ON DELETE CASCADE);\n"
              + "INSERT INTO CT1 VALUES (1, 'a', 0), (1, 'b', 0);\n"
              + "SELECT COLUMNNAME, POSITION, COLUMNTYPE, COLUMNLENGTH, NULLTYPE, DEFVALUE FROM SYSCOLUMNS"
              + " WHERE TABLEID > 100;\n"
              + "SELECT TYPE, COLUMNCOUNT FROM SYSTABLECONSTRAINTS WHERE TABLEID > 100;\n"
              + "SELECT INDEXTYPE, INDEXPAGESIZE FROM SYSINDEXES WHERE TABLEID > 100;\n"
              + "SELECT CHECKTEXT FROM SYSCHECKCONSTRAINTS;\n"
              + "SELECT DELETERULE, UPDATERULE FROM SYSREFERENTIALCONSTRAINTS;\n"));
      }
  }
