package com.taldevex.dtable;

import static com.taldevex.ctable.ctableTest.constraints;
import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class dtableTest
  {
  // the table's rows go, and the foreign key of another table that references it
  @Test
  public void dropTable() throws Exception
      {
      run("CREATE TABLE DT1 (A INT NOT NULL PRIMARY KEY, B INT)",
          "CREATE INDEX DT1_B ON DT1 (B)",
          "CREATE TABLE DT2 (C INT REFERENCES DT1)");
      int id = table("DT1").getTableId();
      run("DROP TABLE DT1");
      assertNull(table("DT1"));
      assertNull(syscatStatic.getColumn(id, "A"));
      assertNull(syscatStatic.getIndex(id, "DT1_B"));
      assertEquals("", constraints("DT2"));
      assertEquals(15009, error("DROP TABLE DT1"));
      }
  }
