/*
 * Runs a script of routine DDL through selectTest.run and compares the whole printed output, one
 * line per statement result, with a single expected string. The script creates two SQL functions,
 * one calling the other, and a Java procedure, tries three creations that fail, then reads the
 * routine and parameter catalog rows. The failed creations leave no rows behind.
 */
package com.taldevex.croutine;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
croutineTest
  {
  // functions and a procedure are stored with their parameters; a body calls an existing routine
  // only; an OUT parameter of a function; a name taken
  @Test
  public void
  createFunctionAndProcedure()
    throws Exception
      {
      // Results follow the script: ok, ok, then 15026 for the unknown NOPE with the path it
      // searched, ok for LOGIT, 10043 for the OUT parameter of a function, and 15079 for TWICE
      // taken. SYSROUTINES lists LOGIT, QUAD and TWICE. Each function's parameters are a RETURN_1
      // row and its X, and LOGIT has only A, with length 20.
      assertEquals("ok\nok\nerror 15026: NOPE, QUSER; PBPUBLIC; POINTBASE; \nok\nerror 10043\n"
          + "error 15079: QUSER, TWICE\nROUTINENAME | ROUTINETYPE | RETURNTYPE | LANGUAGE | EXTERNALNAME | ROUTINEDEFINITION\n"
          + "LOGIT | 150 | 0 | 246 | tests.Log.write | \nQUAD | 86 | 248 | 237 |  | RETURN TWICE(TWICE(X));\n"
          + "TWICE | 86 | 248 | 237 |  | RETURN X * 2;\n"
          + "PARAMETERNAME | PARAMETERTYPE | PARAMETERMODE | PARAMETERCODE | PARAMETERLENGTH\n"
          + "RETURN_1 | 234 | 236 | 4 | 10\nX | 232 | 96 | 4 | 10\nRETURN_1 | 234 | 236 | 4 | 10\n"
          + "X | 232 | 96 | 4 | 10\nA | 232 | 96 | 12 | 20\n",
          selectTest.run("CREATE FUNCTION TWICE(X INT) RETURNS INT BEGIN ATOMIC RETURN X * 2; END;\n"
              + "CREATE FUNCTION QUAD(X INT) RETURNS INT BEGIN ATOMIC RETURN TWICE(TWICE(X)); END;\n"
              + "CREATE FUNCTION BADCALL(X INT) RETURNS INT BEGIN ATOMIC RETURN NOPE(X); END;\n"
              + "CREATE PROCEDURE LOGIT(IN A VARCHAR(20)) LANGUAGE JAVA EXTERNAL NAME \"tests.Log.write\";\n"
              + "CREATE FUNCTION BAD(OUT X INT) RETURNS INT BEGIN ATOMIC RETURN 1; END;\n"
              + "CREATE FUNCTION TWICE(X INT) RETURNS INT BEGIN ATOMIC RETURN X; END;\n"
              + "SELECT ROUTINENAME, ROUTINETYPE, RETURNTYPE, LANGUAGE, EXTERNALNAME, ROUTINEDEFINITION"
              + " FROM SYSROUTINES;\n"
              + "SELECT PARAMETERNAME, PARAMETERTYPE, PARAMETERMODE, PARAMETERCODE, PARAMETERLENGTH"
              + " FROM SYSPARAMETERS;\n"));
      }
  }
