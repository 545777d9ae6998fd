package com.taldevex.droutine;

import static org.junit.Assert.assertEquals;

import com.taldevex.select.selectTest;
import org.junit.Test;

public class
droutineTest
  {
  // DROP FUNCTION keeps a granted routine under RESTRICT and takes it and its grants under CASCADE;
  // DROP SPECIFIC names a routine by its specific name; a routine not there; no routine is a METHOD
  @Test
  public void
  dropRoutine()
    throws Exception
      {
      // RESTRICT is refused while EXECUTE is granted. CASCADE takes the function and its grant,
      // and a third drop fails with the path searched. METHOD is a syntax error at offset 5. DROP
      // SPECIFIC takes P and both its parameters, which leaves all three tables empty.
      assertEquals("ok\nok\nok\nPRIVILEGETYPE | GRANTEEID\nE | 1\nerror 15084\nok\n"
          + "error 15025: ONE, QUSER; PBPUBLIC; POINTBASE; \nerror 10001: METHOD, 5\nok\nROUTINEID\nROUTINENAME\n"
          + "PARAMETERNAME\n",
          selectTest.run("CREATE FUNCTION ONE() RETURNS INT BEGIN ATOMIC RETURN 1; END;\n"
              + "CREATE PROCEDURE P(X INT, Y VARCHAR(5)) SPECIFIC P_S BEGIN ATOMIC SET X = 1; END;\n"
              + "GRANT EXECUTE ON FUNCTION ONE TO PUBLIC;\n"
              + "SELECT PRIVILEGETYPE, GRANTEEID FROM SYSROUTINEPRIVILEGES;\n"
              + "DROP FUNCTION ONE RESTRICT;\n"
              + "DROP FUNCTION ONE CASCADE;\n"
              + "DROP FUNCTION ONE;\n"
              + "DROP METHOD S.M;\n"
              + "DROP SPECIFIC PROCEDURE P_S RESTRICT;\n"
              + "SELECT ROUTINEID FROM SYSROUTINEPRIVILEGES;\n"
              + "SELECT ROUTINENAME FROM SYSROUTINES;\n"
              + "SELECT PARAMETERNAME FROM SYSPARAMETERS;\n"));
      }
  }
