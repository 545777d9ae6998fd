package com.taldevex.droutine;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatParameters;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTriggers;

/**
 * Command object for DROP ROUTINE; dschemaCommand also reuses it to remove each routine in a
 * schema.
 */
public class droutineCommand extends commandDDL {
    private expRoutine m_Routine = new expRoutine();
    private boolean m_DropBehavior = true;

    public droutineCommand()
            throws dbexcpException {
    }

    /**
     * Execute the SQL DROP ROUTINE command
     *
     * @exception dbexcpException Catalog exceptions
     */
    public void execute()
            throws dbexcpException {
        // The schema and routine ids come from the routine reference that was resolved when the
        // statement was defined.
        defRoutine refRoutine = m_Routine.getRefRoutine().getRoutine();
        int schemaId = syscatStatic.getSchemaId(refRoutine.getRoutineSchemaName().
                getStringValue());
        int routineId = refRoutine.getRoutineId();

        // -- Drop or reject dependent triggers
        dropTriggerDependencies(schemaId, routineId);

        // -- Drop or reject dependent routine privileges
        dropDependentRoutinePrivs(schemaId, routineId, m_DropBehavior);

        //Delete the parameter associated with routine.
        deleteParameters(schemaId, routineId);

        //Get catalog for routine and delete the row.
        syscatStatic.getRoutine(schemaId,
                refRoutine.getRoutineName().getStringValue()).deleteRow(syscatRoutines.KEYS);

    }

    /**
     * Get's the command id for this command
     *
     * @return command id
     * @see com.taldevex.command.commandConstants
     */
    public int getCommandId() {
        return commandConstants.DROUTINE;
    }

    public boolean getDropBehavior() {
        return m_DropBehavior;
    }

    public expRoutine getRoutine() {
        return m_Routine;
    }

    //--Setter methods
    public void setDropBehavior(boolean dropBehavior) {
        m_DropBehavior = dropBehavior;
    }

    /**
     * Sets the routine
     * @param routine routine expression
     */
    public void setRoutine(expRoutine routine) {
        m_Routine = routine;
    }

    /**
     * Delete parameters associated with the routine.
     *
     * @param schemaId schema id for the routine
     * @param routineId routine id
     * @exception dbexcpException Catalog exceptions
     */
    private void deleteParameters(int schemaId, int routineId)
            throws dbexcpException {
        //Get catalog rows for all parameters realted to this
        //routine.
        collxnIEnumerator enu = syscatStatic.getParametersAll(schemaId, routineId);
        while (enu.hasMoreElements()) {
            syscatParameters parameterCatalogRow = (syscatParameters)
                    enu.nextElement();
            //Delete it.
            parameterCatalogRow.deleteRow(syscatParameters.KEYS);
        }
    }

    private void dropTriggerDependencies(int schemaId, int routineId)
            throws dbexcpException {
        collxnIEnumerator triggerColxn = syscatStatic.getTriggerRoutineDepends(schemaId,
                routineId);
        //if dependent triggers exist and not cascade, except
        if (triggerColxn.hasMoreElements() && !m_DropBehavior) {
            Object[] args = {syscatStatic.getRoutineName(schemaId, routineId)};
            throw new dbexcpException(15094,
                                      args);
        }

        //drop dependent triggers
        dtriggerCommand dtrigCommand = new dtriggerCommand();
        while (triggerColxn.hasMoreElements()) {
            syscatTriggers triggerRow = (syscatTriggers)triggerColxn.nextElement();
            defSchemaObjectName trigName = new defSchemaObjectName();
            parseToken trigSchName = new parseToken();
            trigSchName.setStringValue(syscatStatic.getSchemaName(triggerRow.
                    getTriggerSchemaId()));
            trigName.setSchemaName(trigSchName);
            parseToken trigObjName = new parseToken();
            trigObjName.setStringValue(triggerRow.getTriggerName());
            trigName.setObjectName(trigObjName);
            dtrigCommand.setTriggerName(trigName);
            dtrigCommand.execute();
        }
    }

    /**
     * Drop all privileges granted on this routine.
     *
     * @param schemaId schema id
     * @param routineId routine id
     * @param dropBehavior if is true,drop dependents.
     * @exception dbexcpException Catalog exceptions
     */
    private void dropDependentRoutinePrivs(int schemaId,
            int routineId,
            boolean dropBehavior)
            throws dbexcpException {

        syscatRoutinePrivileges routinePrivCatalogRow = new
                syscatRoutinePrivileges();
        // The schema and routine ids fill in the key for selectRowArray(2) and deleteSuperRows(2),
        // so both calls act on the same set of rows.
        routinePrivCatalogRow.putSchemaId(schemaId);
        routinePrivCatalogRow.putRoutineId(routineId);

        collxnVector vector =
                routinePrivCatalogRow.selectRowArray(2);

        // An empty result does nothing, whichever drop behaviour is set.
        if (vector.size() > 0) {
            if (!dropBehavior) {
                throw new dbexcpException(15084);
            } else {
                routinePrivCatalogRow.deleteSuperRows(2);
            }

        }
    }

    /**
     * Get the current path.
     * @exception dbexcpException Catalog exceptions
     */
    private String getPath()
            throws dbexcpException {
        session currSession = getSessionManager().getCurrentSession();
        collxnIEnumerator enumer = currSession.getCurrentPath().elements();
        String p = new String();
        while (enumer.hasMoreElements()) {
            String s = (String)enumer.nextElement();
            // Each path entry is followed by "; ", so for the path A,B this returns "A; B; ".
            p = p + s + "; ";
        }
        return p;
    }

    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }
}
