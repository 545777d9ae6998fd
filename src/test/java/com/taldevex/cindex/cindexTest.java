package com.taldevex.cindex;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
cindexTest
  {
  // the index rows: type, page size, key columns in order with their direction; the index gets the
  // rows already there and those inserted; a name taken, a column missing
  @Test
  public void
  createIndex()
    throws Exception
      {
      // The second index on B fails on the two stored rows with B = 2, and the later insert of (1,
      // 2) fails on CI1_X, so a unique index holds for rows stored before and after it.
      // SORTDIRECTION is true for the DESC column B, which has ordinal 1 though its column id is 1
      // and A's is 0.
      assertEquals("ok\nok, 2 rows\nok\nerror 25035: CI1_Y\nerror 15008: QUSER, CI1, CI1_X\nerror 15004: Z\n"
          + "error 25035: CI1_X\nINDEXNAME | INDEXTYPE | INDEXPAGESIZE\nCI1_X | 1 | 4096\n"
          + "COLUMNID | SORTDIRECTION | ORDINALPOSITION\n0 | false | 2\n1 | true | 1\n",
          selectTest.run("CREATE TABLE CI1 (A INT, B INT);\n"
              + "INSERT INTO CI1 VALUES (1, 2), (2, 2);\n"
              + "CREATE UNIQUE INDEX CI1_X ON CI1 (B DESC, A) PAGESIZE 4096;\n"
              + "CREATE UNIQUE INDEX CI1_Y ON CI1 (B);\n"
              + "CREATE INDEX CI1_X ON CI1 (A);\n"
              + "CREATE INDEX CI1_Z ON CI1 (Z);\n"
              + "INSERT INTO CI1 VALUES (1, 2);\n"
              + "SELECT INDEXNAME, INDEXTYPE, INDEXPAGESIZE FROM SYSINDEXES WHERE TABLEID > 100;\n"
              + "SELECT COLUMNID, SORTDIRECTION, ORDINALPOSITION FROM SYSINDEXKEYS WHERE TABLEID > 100;\n"));
      }

  // a DESC key column: found by equality, read in the order of the sort (a string after its prefixes, NULL last)
  @Test
  public void
  descIndex()
    throws Exception
      {
      // With V DESC, 'abz' comes before 'ab' and 'ab' before 'a'. The range V > 'ab' ends just
      // before the two 'ab' rows, and NULL comes after 'a'.
      assertEquals("ok\nok, 7 rows\nok\nID\n2\n7\nV\nb\nac\nabz\nab\nab\na\nNULL\nV\nb\nac\nabz\n",
          selectTest.run("CREATE TABLE DS (ID INT, V VARCHAR(5));\n"
              + "INSERT INTO DS VALUES (1, 'a'), (2, 'ab'), (3, 'abz'), (4, 'ac'), (5, 'b'), (6, NULL), (7, 'ab');\n"
              + "CREATE INDEX DV ON DS (V DESC);\nSELECT ID FROM DS WHERE V = 'ab' ORDER BY ID;\n"
              + "SELECT V FROM DS ORDER BY V DESC;\nSELECT V FROM DS WHERE V > 'ab' ORDER BY V DESC;\n"));
      }
  }
