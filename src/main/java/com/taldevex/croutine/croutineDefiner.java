package com.taldevex.croutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defRoutineDefiner;
import com.taldevex.def.defSQLBodyStatement;
import com.taldevex.exp.expRoutine;
import com.taldevex.syscat.syscatStatic;

/**
 * Definer for Atomic statement:  CREATE ROUTINE.
 */
public class croutineDefiner extends defBase {

    /**
     * Define this command.
     * @param context compileContext for this command.
     * @exception dbexcpException thrown when define fails.
     */
    public void define(compileContext context) throws dbexcpException {
        super.define(context);
    }
	
    /**
     * Overrides super's method.
     * Checks for the create routine priv.
     */
	protected void defineCheckPrivileges(compileContext context) throws dbexcpException {
        // The privilege check uses the routine's schema and name; passing true selects the create
        // check rather than the drop check.
        croutineCommand createRoutineCommand = (croutineCommand)context.getCommand();
		defRoutine routine = createRoutineCommand.getRoutine();
		
		syscatStatic.checkForCreateOrDropPriv(routine.getRoutineSchemaName().getStringValue(),
				routine.getRoutineName().getStringValue(), true);
	}

    /**
     * Overrides super's method.
     * Do nothing.
     */
	protected void defineColumns(compileContext context) throws dbexcpException {
	}
	
    /**
     * Overrides super's method.
     * Checks each routine called in the SQL body statements and throws
     * if the routine definer cannot resolve it.
     */
	protected void defineSQLRoutines(compileContext context) throws dbexcpException {
        // Walks every routine call in every body statement. The first call that defineRoutine()
        // cannot resolve throws 15026 with its name and the session path; a call of the routine
        // being created (recursion) needs no catalog row.
        croutineCommand createRoutineCommand = (croutineCommand)context.getCommand();
        String ownName = createRoutineCommand.getRoutine().getRoutineName().getStringValue();
        collxnIEnumerator statementEnum = createRoutineCommand.getRoutine().getRoutineBody().elements();

        while (statementEnum.hasMoreElements()) {
            defSQLBodyStatement statement = (defSQLBodyStatement)statementEnum.nextElement();
            collxnIEnumerator routineEnum = statement.getRoutines().elements();

           while (routineEnum.hasMoreElements()) {
               expRoutine routine = (expRoutine)routineEnum.nextElement();
       		   defRoutineDefiner routineDefiner = new defRoutineDefiner();

               if (routineDefiner.defineRoutine(routine.getSignature()) == null &&
                       !routine.getSignature().getRoutineName().getStringValue().equals(ownName)) {
                   Object[] args = { routine.getSignature().getRoutineName(), getPath() };

                   throw new dbexcpException(15026, args);
               }
            }
        }
	}

    /**
     * Returns the current session's schema path as a string.
     * @return String  the path in String form.
     */
    protected String getPath() throws dbexcpException {
        // Example: path [PBPUBLIC, POINTBASE] gives "PBPUBLIC; POINTBASE; ", including the
        // trailing separator.
        collxnIEnumerator pathEnum = getSessionManager().getCurrentSession().getCurrentPath().elements();
        String path = new String();

        while (pathEnum.hasMoreElements()) {
            path += ((String)pathEnum.nextElement()) + "; ";
        }

        return path;
    }	
} // end class croutineDefiner
