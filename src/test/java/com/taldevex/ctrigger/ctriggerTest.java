/*
 * Creates two tables and triggers on one of them, reads SYSTRIGGERS and SYSTRIGGERCOLUMNS, then
 * drops a trigger twice and finally the table. After each drop it checks what catalog rows remain.
 * Every statement's result is one line of the expected string, so the script's order fixes the
 * order of lines.
 */
package com.taldevex.ctrigger;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
ctriggerTest
  {
  // CREATE TRIGGER stores its clauses and UPDATE OF columns; DROP TRIGGER and DROP TABLE remove
  // them; a name taken, a column missing, a trigger not there
  @Test
  public void
  createAndDropTrigger()
    throws Exception
      {
      // In order: ok for both tables and BIGORDER, 15095 for the second BIGORDER, 15004 for NOPE
      // at position 34, and ok for T4. BIGORDER names its OF column, so ISCOLUMNLISTIMPLICIT is
      // false and its one column row is id 1, QTY. T4 has no list, so the flag is true and it has
      // no column rows. The second DROP TRIGGER gives 15089, and after DROP TABLE ORDERS no
      // trigger is left.
      assertEquals("ok\nok\nok\nerror 15095: QUSER, BIGORDER\nerror 15004: NOPE, 34\nok\n"
          + "TRIGGERNAME | TIME | EVENT | GRANULARITY | ISCOLUMNLISTIMPLICIT | OLDROWVALUE | NEWROWVALUE"
          + " | SEARCHCONDITION | TRIGGERBODY\n"
          + "BIGORDER | AFTER | UPDATE | ROW | false |  | N | N.QTY > 10 | INSERT INTO AUDIT VALUES (1);\n"
          + "T4 | BEFORE | DELETE | ROW | true | O |  |  | INSERT INTO AUDIT VALUES (3);\n"
          + "COLUMNID\n1\nok\nerror 15089: QUSER, BIGORDER\nCOLUMNID\nok\nTRIGGERNAME\n",
          selectTest.run("CREATE TABLE ORDERS (ID INT, QTY INT);\n"
              + "CREATE TABLE AUDIT (ID INT);\n"
              + "CREATE TRIGGER BIGORDER AFTER UPDATE OF QTY ON ORDERS REFERENCING NEW AS N FOR EACH ROW"
              + " WHEN (N.QTY > 10) INSERT INTO AUDIT VALUES (1);\n"
              + "CREATE TRIGGER BIGORDER AFTER INSERT ON ORDERS INSERT INTO AUDIT VALUES (2);\n"
              + "CREATE TRIGGER T3 AFTER UPDATE OF NOPE ON ORDERS INSERT INTO AUDIT VALUES (2);\n"
              + "CREATE TRIGGER T4 BEFORE DELETE ON ORDERS REFERENCING OLD AS O FOR EACH ROW"
              + " INSERT INTO AUDIT VALUES (3);\n"
              + "SELECT TRIGGERNAME, TIME, EVENT, GRANULARITY, ISCOLUMNLISTIMPLICIT, OLDROWVALUE, NEWROWVALUE,"
              + " SEARCHCONDITION, TRIGGERBODY FROM SYSTRIGGERS;\n"
              + "SELECT COLUMNID FROM SYSTRIGGERCOLUMNS;\n"
              + "DROP TRIGGER BIGORDER;\n"
              + "DROP TRIGGER BIGORDER;\n"
              + "SELECT COLUMNID FROM SYSTRIGGERCOLUMNS;\n"
              + "DROP TABLE ORDERS;\n"
              + "SELECT TRIGGERNAME FROM SYSTRIGGERS;\n"));
      }
  }
