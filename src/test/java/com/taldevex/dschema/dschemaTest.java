package com.taldevex.dschema;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
dschemaTest
  {
  // RESTRICT refuses a schema with tables; CASCADE drops them with it; a schema no more
  @Test
  public void
  dropSchema()
    throws Exception
      {
      // RESTRICT is refused while DS1.T exists. CASCADE takes the schema and T, and a third drop
      // fails. Only QUSER's schema remains.
      assertEquals("ok\nok\nerror 15093: DS1\nok\nerror 15013: DS1\nSCHEMANAME\nQUSER\nTABLENAME\n",
          selectTest.run("CREATE SCHEMA DS1;\n"
              + "CREATE TABLE DS1.T (A INT);\n"
              + "DROP SCHEMA DS1 RESTRICT;\n"
              + "DROP SCHEMA DS1 CASCADE;\n"
              + "DROP SCHEMA DS1;\n"
              + "SELECT SCHEMANAME FROM SYSSCHEMATA WHERE SCHEMAID > 100;\n"
              + "SELECT TABLENAME FROM SYSTABLES WHERE TABLEID > 100;\n"));
      }
  }
