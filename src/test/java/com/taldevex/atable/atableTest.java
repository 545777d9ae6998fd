package com.taldevex.atable;

import static com.taldevex.ctable.ctableTest.constraints;
import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevex.syscat.syscatColumns;
import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class atableTest
  {
  // added columns and constraints leave their rows, dropped ones take theirs; names that aren't there
  @Test
  public void alterTable() throws Exception
      {
      run("CREATE TABLE AT1 (A INT NOT NULL, B INT)",
          "ALTER TABLE AT1 ADD COLUMN C INT DEFAULT 5, ADD CONSTRAINT AT1_PK PRIMARY KEY (A)");
      int id = table("AT1").getTableId();
      syscatColumns c = syscatStatic.getColumn(id, "C");
      assertEquals("3 5", c.getPosition() + " " + c.getDefValue());
      assertEquals(2, syscatStatic.getIndex(id, "AT1_PK").getIndexType());
      assertEquals("AT1_PK P;", constraints("AT1"));
      run("ALTER TABLE AT1 DROP COLUMN B, DROP CONSTRAINT AT1_PK");
      assertNull(syscatStatic.getColumn(id, "B"));
      assertNull(syscatStatic.getIndex(id, "AT1_PK"));
      assertEquals("", constraints("AT1"));
      assertEquals(15004, error("ALTER TABLE AT1 DROP COLUMN B"));
      assertEquals(15012, error("ALTER TABLE AT1 DROP CONSTRAINT AT1_PK"));
      assertEquals(15006, error("ALTER TABLE AT2 ADD D INT"));
      }
  }
