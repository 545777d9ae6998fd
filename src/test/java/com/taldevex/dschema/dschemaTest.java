package com.taldevex.dschema;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class dschemaTest
  {
  // RESTRICT refuses a schema with tables; CASCADE drops them with it
  @Test
  public void dropSchema() throws Exception
      {
      run("CREATE SCHEMA DS1", "CREATE TABLE DS1.T (A INT)");
      assertEquals(15093, error("DROP SCHEMA DS1 RESTRICT"));
      run("DROP SCHEMA DS1 CASCADE");
      assertNull(syscatStatic.getTable("DS1", "T"));
      assertEquals(15013, error("DROP SCHEMA DS1"));
      }
  }
