package com.taldevex.cschema;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
cschemaTest
  {
  // the schema's row names its owner, whose path it ends (the owner's own schema heads it), and holds tables; a second schema of the name
  @Test
  public void
  createSchema()
    throws Exception
      {
      // AUTHORIZATION QUSER adds CS1 to the end of QUSER's default path. A second CS1 fails even
      // without an owner named.
      assertEquals("ok\nerror 15018: CS1\nok\nSCHEMANAME | OWNERID\nCS1 | 151\nQUSER | 151\n"
          + "TABLENAME | SCHEMAID\nT | 153\nDEFAULTPATH\nQUSER, PBPUBLIC, POINTBASE, CS1\n",
          selectTest.run("CREATE SCHEMA CS1 AUTHORIZATION QUSER;\n"
              + "CREATE SCHEMA CS1;\n"
              + "CREATE TABLE CS1.T (A INT);\n"
              + "SELECT SCHEMANAME, OWNERID FROM SYSSCHEMATA WHERE SCHEMAID > 100;\n"
              + "SELECT TABLENAME, SCHEMAID FROM SYSTABLES WHERE TABLEID > 100;\n"
              + "SELECT DEFAULTPATH FROM SYSUSERS WHERE USERID = 151;\n"));
      }
  }
