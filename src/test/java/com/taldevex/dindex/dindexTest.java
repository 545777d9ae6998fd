package com.taldevex.dindex;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class dindexTest
  {
  // both forms drop the index; an index of a constraint stays; a missing index
  @Test
  public void dropIndex() throws Exception
      {
      run("CREATE TABLE DI1 (A INT, B INT, CONSTRAINT DI1_U UNIQUE (A))",
          "CREATE INDEX DI1_B ON DI1 (B)", "CREATE INDEX DI1_AB ON DI1 (A, B)",
          "DROP INDEX DI1.DI1_B", "DROP INDEX DI1_AB ON DI1");
      int id = table("DI1").getTableId();
      assertNull(syscatStatic.getIndex(id, "DI1_B"));
      assertNull(syscatStatic.getIndex(id, "DI1_AB"));
      assertEquals(15002, error("DROP INDEX DI1.DI1_U"));
      assertEquals(15010, error("DROP INDEX DI1.DI1_B"));
      }
  }
