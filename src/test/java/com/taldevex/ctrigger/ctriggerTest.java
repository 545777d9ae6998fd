package com.taldevex.ctrigger;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggerColumns;
import com.taldevex.syscat.syscatTriggers;
import org.junit.Test;

public class ctriggerTest
  {
  /** CREATE TRIGGER stores its clauses and UPDATE OF columns; DROP TRIGGER removes them. */
  @Test public void createAndDropTrigger() throws Exception
      {
      open();
      run("CREATE TABLE ORDERS (ID INT, QTY INT)");
      run("CREATE TABLE AUDIT (ID INT)");
      run("CREATE TRIGGER BIGORDER AFTER UPDATE OF QTY ON ORDERS REFERENCING NEW AS N "
          + "FOR EACH ROW WHEN (N.QTY > 10) INSERT INTO AUDIT VALUES (1)");
      collxnIEnumerator triggers = syscatStatic.getTriggers(schemaId());
      assertTrue(triggers.hasMoreElements());
      syscatTriggers trigger = (syscatTriggers) triggers.nextElement();
      assertFalse(triggers.hasMoreElements());
      assertEquals("BIGORDER AFTER UPDATE ROW 0 N N.QTY > 10 INSERT INTO AUDIT VALUES (1);",
          trigger.getTriggerName() + " " + trigger.getTime() + " " + trigger.getEvent() + " "
          + trigger.getGranularity() + " " + trigger.getIsColumnListImplicit() + " "
          + trigger.getNewRowValue() + " " + trigger.getSearchCondition() + " "
          + trigger.getTriggerBody());
      int table = syscatStatic.getTableId(schemaName(), "ORDERS");
      syscatTriggerColumns column = new syscatTriggerColumns(schemaId(), trigger.getTriggerId(),
          schemaId(), table, syscatStatic.getColumn(table, "QTY").getColumnId());
      assertTrue(column.selectRow(5));
      run("DROP TRIGGER BIGORDER");
      assertFalse(syscatStatic.getTriggers(schemaId()).hasMoreElements());
      assertFalse(column.selectRow(5));
      assertEquals(15089, error("DROP TRIGGER BIGORDER"));
      }
  }
