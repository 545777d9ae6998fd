/*
 * Writes CREATE FUNCTION / PROCEDURE into the catalog from what the parser put in the defRoutine
 * and the return kind. execute first rejects a clashing name and joins the body texts. It then
 * inserts the routine row, and after it the parameter rows in three passes, all under one new
 * routine id.
 */
package com.taldevex.croutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defDataType;
import com.taldevex.def.defParameter;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dt.dtDateTime;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// CREATE FUNCTION / PROCEDURE: one SYSROUTINES row, whose id comes from the
// catalog id counter, and a SYSPARAMETERS row for each parameter, the return
// value and its CAST FROM type (the parameter type, mode, data type code,
// length and scale as the parser gives them). An SQL body is kept as its
// statements' texts, each closed by ;. A schema holds one routine of a name
// (15079).
//------------------------------------------------------------------------------

public class
croutineCommand
extends commandDDL
  {
  /**
   * The routine as the parser filled it; execute takes every catalog value from it except the
   * return kind.
   */
  private defRoutine m_Routine = new defRoutine();
  /**
   * TABLE or SCALAR for a function, 0 for a procedure.
   */
  private int m_ReturnType;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CROUTINE;
      }

  //--------------------------------------------------------------------------

  public defRoutine
  getRoutine()
      {
      return m_Routine;
      }

  //--------------------------------------------------------------------------

  public void
  setReturnType(int returnType)
      {
      // If this is never called, the field stays 0, the procedure value.
      m_ReturnType = returnType;
      }

  //--------------------------------------------------------------------------
  // Adds the next statement of the body.
  //--------------------------------------------------------------------------

  public void
  setRoutineBody(defSQLBodyStatement statement)
      {
      // Calls arrive in body order, and execute joins the texts in that same order.
      m_Routine.getRoutineBody().addElement(statement);
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String schemaName = m_Routine.getRoutineSchemaName().getStringValue();
      String name = m_Routine.getRoutineName().getStringValue();
      // Schema and routine name, the arguments of both 15079 errors.
      Object []args = {schemaName, name};
      int schemaId = syscatStatic.getSchemaId(schemaName);
      // A linear scan of the schema's routines. A routine of equal name is rejected whether it is
      // a function or a procedure, and the rejection comes before any row is written.
      for (collxnIEnumerator e = syscatStatic.getRoutines(schemaId); e.hasMoreElements(); )
        {
        if (((syscatRoutines) e.nextElement()).getRoutineName().equals(name))
          {
          throw new dbexcpException(15079, args);
          }
        }
      // Example: the statements SET x = 1 and RETURN x give "SET x = 1;RETURN x;"; a routine with
      // no body statements stores an empty string.
      StringBuffer body = new StringBuffer();
      for (collxnIEnumerator e = m_Routine.getRoutineBody().elements(); e.hasMoreElements(); )
        {
        body.append(((defSQLBodyStatement) e.nextElement()).getStatementText()).append(';');
        }
      // Without a specific name, the routine's own name is stored in its place.
      defSchemaObjectName specific = m_Routine.getSpecificRoutineName();
      String externalName = m_Routine.getExternalName().getStringValue();
      // The routine row and every parameter row share this id.
      int routineId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
      // Deterministic is stored as byte 1 or 0, a null external name as an empty string, and the
      // creation time is the current timestamp.
      syscatRoutines row = new syscatRoutines(schemaId, name, routineId,
          specific == null ? name : specific.getObjectName().getStringValue(),
          m_Routine.getRoutineType(), m_ReturnType, m_Routine.getLanguage(),
          m_Routine.getParameterStyle(), (byte) (m_Routine.isDeterministic() ? 1 : 0),
          m_Routine.getDataAccess(), externalName == null ? "" : externalName, body.toString(),
          dtDateTime.getCurrentTimestamp());
      // An insert that returns false is reported as the same 15079 name clash.
      if (!row.insertRow())
        {
        throw new dbexcpException(15079, args);
        }
      // Parameters, then return values, then CAST FROM types are written, each row carrying the
      // ordinal position the parser gave it.
      insertParameters(schemaId, routineId, m_Routine.getParameterList());
      insertParameters(schemaId, routineId, m_Routine.getReturnsList());
      insertParameters(schemaId, routineId, m_Routine.getCastsList());
      }

  //--------------------------------------------------------------------------

  private static void
  insertParameters(int schemaId, int routineId, collxnVector parameters)
    throws dbexcpException
      {
      // An empty vector writes no row.
      for (collxnIEnumerator e = parameters.elements(); e.hasMoreElements(); )
        {
        defParameter parameter = (defParameter) e.nextElement();
        defDataType type = parameter.getParameterDataType();
        new syscatParameters(schemaId, routineId, parameter.getOrdinalPosition(),
            parameter.getParameterName().getStringValue(), parameter.getParameterType(),
            parameter.getParameterMode(), type.getSQLType(), type.getLength(), type.getScale()).
            insertRow();
        }
      }
  }
