package com.taldevex.cschema;

import static com.taldevex.ctable.ctableTest.error;
import static com.taldevex.ctable.ctableTest.run;
import static org.junit.Assert.assertEquals;

import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class cschemaTest
  {
  // the schema's row names its owner; a second schema of the name
  @Test
  public void createSchema() throws Exception
      {
      run("CREATE SCHEMA CS1 AUTHORIZATION TESTER");
      assertEquals(syscatStatic.getUserId("TESTER"), syscatStatic.getSchema("CS1").getOwnerId());
      assertEquals(15011, error("CREATE SCHEMA CS1"));
      assertEquals(15011, error("CREATE SCHEMA AUTHORIZATION TESTER"));
      }
  }
