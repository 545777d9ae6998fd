/*
 * Overrides two defBase hooks for DROP ROUTINE, a privilege check and the resolution of the one
 * routine the command names; define itself only delegates to the superclass.
 */
package com.taldevex.droutine;

import com.taldevex.collxn.collxnVector;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defRoutine;
import com.taldevex.exp.expRoutine;
import com.taldevex.syscat.syscatStatic;

public class droutineDefiner extends defBase {

    public droutineDefiner() {
    }

    public void define(compileContext context) throws dbexcpException {
        super.define(context);
    }

    protected void defineCheckPrivileges(compileContext context) throws
            dbexcpException {

        droutineCommand parsedCommand = (droutineCommand)context.getCommand();
        expRoutine myRoutineExp = parsedCommand.getRoutine();
        // The schema and routine names come from the resolved reference routine, the same
        // defRoutine that droutineCommand.execute later reads to find the catalog rows it deletes.
        defRoutine myRoutine = myRoutineExp.getRefRoutine().getRoutine();
        String schemaName = myRoutine.getRoutineSchemaName().getStringValue();
        String routineName = myRoutine.getRoutineName().getStringValue();

        syscatStatic.checkForCreateOrDropPriv(schemaName, routineName, false);
    }

    protected void defineSQLRoutines(compileContext context) throws
            dbexcpException {
        droutineCommand parsedCommand = (droutineCommand)context.getCommand();
        // The command's single routine expression is wrapped in a one-element vector so the
        // inherited enumeration-based helper can process it.
        collxnVector routines = new collxnVector();
        routines.addElement(parsedCommand.getRoutine());
        defineSQLRoutinesForExpressions(routines.elements());
    }
}
