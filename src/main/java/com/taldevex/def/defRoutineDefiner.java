package com.taldevex.def;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Resolves a routine signature against SYSROUTINES: in its schema, or, when
// it names none, in the schemas of the session path in order, the first
// routine of the name (of the specific name, when the signature has one)
// whose type is the signature's (any type for ROUTINE).
//------------------------------------------------------------------------------

public class
defRoutineDefiner
  {
  //--------------------------------------------------------------------------
  // The routine found, with its names and ids; null if there is none.
  //--------------------------------------------------------------------------

  public defRoutine
  defineRoutine(defRoutine signature)
    throws dbexcpException
      {
      String schemaName = signature.getRoutineSchemaName().getStringValue();
      collxnVector schemas = new collxnVector();
      // A null or empty schema name means the signature is unqualified, so every schema on the
      // session path is searched in order.
      if (schemaName == null || schemaName.length() == 0)
        {
        // The path's order decides precedence: a match in an earlier schema hides one of the same
        // name in a later schema.
        schemas = sessionManager.getSessionManager().getCurrentSession().getCurrentPath();
        }
      else
        {
        schemas.addElement(schemaName);
        }
      String name = signature.getRoutineName().getStringValue();
      defSchemaObjectName specific = signature.getSpecificRoutineName();
      collxnIEnumerator path = schemas.elements();
      while (path.hasMoreElements())
        {
        defSchema schema = new defSchema();
        // A schema on the path that does not exist is skipped and does not fail the lookup.
        if (!schema.getDefinition(new parseToken((String) path.nextElement())))
          {
          continue;
          }
        collxnIEnumerator routines = syscatStatic.getRoutines(schema.getSchemaId());
        while (routines.hasMoreElements())
          {
          syscatRoutines row = (syscatRoutines) routines.nextElement();
          // With a specific name, the routine name is not compared at all. A ROUTINE signature
          // accepts a row of any routine type.
          if ((specific == null ? row.getRoutineName().equals(name)
              : row.getSpecificName().equals(specific.getObjectName().getStringValue()))
              && (signature.getRoutineType() == row.getRoutineType()
              || signature.getRoutineType() == parseConstants.ROUTINE))
            {
            // The result takes the schema name and routine name from the catalog rows, not from
            // the signature.
            defSchemaObjectName found = new defSchemaObjectName();
            found.setSchemaName(schema.getSchemaName().getSchemaName());
            found.setObjectName(new parseToken(row.getRoutineName()));
            defRoutine routine = new defRoutine();
            routine.setRoutineName(found);
            routine.setRoutineType(row.getRoutineType());
            routine.setRoutineId(row.getRoutineId());
            routine.setSchemaId(schema.getSchemaId());
            return routine;
            }
          }
        }
      // Also reached when the path is empty.
      return null;
      }
  }
