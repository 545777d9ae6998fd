package com.taldevex.droutine;

import static com.taldevex.cuser.cuserTestDatabase.*;
import static org.junit.Assert.*;

import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import org.junit.Test;

public class droutineTest
  {
  /** DROP FUNCTION keeps a granted routine under RESTRICT and takes it and its grants under CASCADE. */
  @Test public void dropFunction() throws Exception
      {
      open();
      run("CREATE FUNCTION ONE() RETURNS INT BEGIN ATOMIC RETURN 1; END");
      run("GRANT EXECUTE ON FUNCTION ONE TO PUBLIC");
      int routineId = routine("ONE").getRoutineId();
      syscatRoutinePrivileges grants = new syscatRoutinePrivileges();
      grants.putSchemaId(schemaId());
      grants.putRoutineId(routineId);
      assertEquals(1, grants.selectRowArray(2).size());
      assertEquals(15084, error("DROP FUNCTION ONE RESTRICT"));
      run("DROP FUNCTION ONE CASCADE");
      assertEquals(0, grants.selectRowArray(2).size());
      assertFalse(syscatStatic.getParametersAll(schemaId(), routineId).hasMoreElements());
      assertNull(routine("ONE"));
      assertEquals(15025, error("DROP FUNCTION ONE"));
      }

  /** DROP names its routine as GRANT does; no routine is a METHOD. */
  @Test public void routineNames() throws Exception
      {
      droutineCommand specific = (droutineCommand) parse("DROP SPECIFIC PROCEDURE S.P RESTRICT");
      assertEquals("P166", specific.getRoutine().getSignature().getRoutineName().getStringValue()
          + specific.getRoutine().getSignature().getRoutineType());
      assertFalse(specific.getDropBehavior());
      droutineCommand typed = (droutineCommand) parse("DROP FUNCTION S.F (INT, VARCHAR(5))");
      assertEquals(2, typed.getRoutine().getSignature().getParameterList().size());
      assertTrue(typed.getDropBehavior());
      assertEquals(10001, error("DROP METHOD S.M", false));
      assertEquals(10001, error("DROP SPECIFIC S.M", false));
      }
  }
