package com.taldevex.croutine;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.exp.expRoutine;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class croutineTest
  {
  /** A function is stored with its parameters; a body may call an existing routine. */
  @Test public void createFunctionAndProcedure() throws Exception
      {
      open();
      run("CREATE FUNCTION TWICE(X INT) RETURNS INT BEGIN ATOMIC RETURN X * 2; END");
      run("CREATE FUNCTION QUAD(X INT) RETURNS INT BEGIN ATOMIC RETURN TWICE(TWICE(X)); END");
      run("CREATE PROCEDURE LOGIT(IN A VARCHAR(20)) LANGUAGE JAVA EXTERNAL NAME \"tests.Log.write\"");
      assertEquals(86, routine("QUAD").getRoutineType());
      assertEquals(150, routine("LOGIT").getRoutineType());
      String parameters = "";
      int twice = routine("TWICE").getRoutineId();
      for (collxnIEnumerator e = syscatStatic.getParametersAll(schemaId(), twice); e.hasMoreElements(); )
        {
        syscatParameters p = (syscatParameters) e.nextElement();
        parameters += p.getParameterName() + p.getParameterType() + "/" + p.getParameterMode() + " ";
        }
      assertEquals("RETURN_1234/236 X232/96 ", parameters);
      assertEquals(10043, error("CREATE FUNCTION BAD(OUT X INT) RETURNS INT BEGIN ATOMIC RETURN 1; END"));
      }

  /** A body keeps each statement's text and the routines it calls, with their kind. */
  @Test public void bodyStatements() throws Exception
      {
      croutineCommand command = (croutineCommand) parse("CREATE PROCEDURE S.P(X INT) BEGIN ATOMIC "
          + "CALL S.LOG(T.F(X), ABS(X)); SET X = (G(X) + 1); END");
      String found = "";
      collxnIEnumerator e = command.getRoutine().getRoutineBody().elements();
      while (e.hasMoreElements())
        {
        defSQLBodyStatement statement = (defSQLBodyStatement) e.nextElement();
        found += statement.getStatementText() + ":";
        for (collxnIEnumerator r = statement.getRoutines().elements(); r.hasMoreElements(); )
          {
          defRoutine signature = ((expRoutine) r.nextElement()).getSignature();
          found += " " + signature.getRoutineSchemaName().getStringValue() + "."
              + signature.getRoutineName().getStringValue() + signature.getRoutineType();
          }
        found += "|";
        }
      assertEquals("CALL S.LOG(T.F(X), ABS(X)): S.LOG150 T.F86|SET X = (G(X) + 1): null.G86|", found);
      }
  }
