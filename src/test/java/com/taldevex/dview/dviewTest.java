package com.taldevex.dview;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static com.taldevex.ctable.ctableTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class dviewTest
  {
  // RESTRICT refuses a view another view uses; CASCADE, and DROP TABLE, drop the users too
  @Test
  public void dropView() throws Exception
      {
      run("CREATE TABLE DV1 (A INT, B INT)", "CREATE VIEW DVV AS SELECT A FROM DV1",
          "CREATE VIEW DVW AS SELECT A FROM DVV", "CREATE VIEW DVX AS SELECT B FROM DV1");
      assertEquals(15002, error("DROP VIEW DVV RESTRICT"));
      run("DROP VIEW DVV");
      assertNull(table("DVV"));
      assertNull(table("DVW"));
      assertEquals(15009, error("DROP VIEW DVV"));
      run("DROP TABLE DV1");
      assertNull(table("DVX"));
      }
  }
