/*
 * Implements DROP SCHEMA: execute looks up the schema row, empties the schema through dropCascade,
 * removes the schema name from the session's current path and from the user's stored default path,
 * deletes the catalog row, then points the session at the first remaining path entry. dropCascade
 * clears triggers, then tables and views, then routines, reusing the per-object drop commands. The
 * drop behavior flag, true by default, chooses between dropping the contents and rejecting the
 * drop when any remain.
 */
package com.taldevex.dschema;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.droutine.droutineCommand;
import com.taldevex.dtable.dtableCommand;
import com.taldevex.dtrigger.dtriggerCommand;
import com.taldevex.dview.dviewCommand;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatRoutines;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTables;
import com.taldevex.syscat.syscatTriggers;
import com.taldevex.syscat.syscatUsers;

import java.util.StringTokenizer;

public class dschemaCommand extends commandDDL {
    private defSchemaName m_SchemaName;
    /**
     * True drops the schema's contents along with it; false makes each dependency step throw as
     * soon as it finds an object of its kind.
     */
    private boolean m_DropBehavior;

    public dschemaCommand() {
        m_SchemaName = new defSchemaName();
        m_DropBehavior = true;
    }

    /**
     * Drops the triggers, tables and routines of the schema
     *
     * @exception dbexcpException Catalog exceptions
     */
    public void dropCascade(int schemaId) throws dbexcpException {
        // With false behavior nothing is deleted before an exception: each step deletes only when
        // objects exist, which has already thrown, so the first non-empty kind stops the command
        // with the schema intact.
        dropTriggerDependencies(schemaId);
        dropTablesDependencies(schemaId);
        dropRoutinesDependencies(schemaId);
    }

    /**
     * Execute the SQL DROP SCHEMA command
     *
     * @exception dbexcpException Catalog exceptions
     */
    public void execute()
            throws dbexcpException {
        session currSession = getSessionManager().getCurrentSession();
        String currentUser = currSession.getUserName();
        syscatSchemata schemaRow = syscatStatic.getSchema(getSchemaName());

        // The schema row is fetched before the cascade and deleted only after it, so a rejected or
        // failed cascade leaves the schema row in place.
        dropCascade(schemaRow.getSchemaId());

        // Rebuilds the session path without the dropped name, compared case-insensitively; for
        // example, path [A, s, B] becomes [A, B] when dropping S.
        collxnIEnumerator enumer = currSession.getCurrentPath().elements();
        collxnVector newPathColxn = new collxnVector();
        while (enumer.hasMoreElements()) {
            String p = (String)enumer.nextElement();
            if (!getSchemaName().equalsIgnoreCase(p)) {
                newPathColxn.addElement(p);
            }
        }
        currSession.setCurrentPath(newPathColxn);
        // The stored default path in the current user's catalog row is cleaned the same way.
        updateDefaultPath(currentUser);
        //Remove schema from SYSSCHEMATA.
        schemaRow.deleteRow(2);
        // The two fixed fallback names are added only after setCurrentPath, and here they serve to
        // choose the new current schema; a path of just [S] leaves the session schema at the first
        // fallback name.
        if (newPathColxn.size() == 0) {
            newPathColxn.addElement("PBPUBLIC");
            newPathColxn.addElement("POINTBASE");
        }
        // The first remaining path entry becomes the current schema; with [A, B] left, the session
        // schema is A.
        currSession.setSchemaName( (String)newPathColxn.elementAt(0));
    }

    /**
     * Get's the command id for this command
     *
     * @return command id
     * @see com.taldevex.command.commandConstants
     */
    public int getCommandId() {
        return commandConstants.DSCHEMA;
    }

    public void setDatabaseName(parseToken databaseName) {
        m_SchemaName.setDatabaseName(databaseName);
    }

    public void setDropBehavior(boolean dropBehavior) {
        m_DropBehavior = dropBehavior;
    }


    public String getSchemaName() {
        return m_SchemaName.getSchemaName().getStringValue();
    }
    /**
     * Only the schema name token is copied from value; the database name is set separately through
     * setDatabaseName.
     */
    public void setSchemaName(defSchemaName value) {
        m_SchemaName.setSchemaName(value.getSchemaName());
    }


    /**
     * Drop routines in the schema.
     *
     * @exception dbexcpException Catalog exceptions
     */
    private void dropRoutinesDependencies(int schemaId) throws dbexcpException {
        // With false behavior, any routine in the schema rejects the drop with error 15091 naming
        // the schema.
        collxnIEnumerator enumer = syscatStatic.getRoutines(schemaId);
        if ( (enumer.hasMoreElements()) &&
            !m_DropBehavior) {
            Object[] args = {getSchemaName()};
            throw new dbexcpException(15091, args);
        }

        // One droutineCommand and one expRoutine are reused for every row; each iteration installs
        // a fresh defRoutine carrying the routine name, id and schema id, which
        // droutineCommand.execute reads. dr keeps its default drop behavior of true, so each
        // routine's dependent triggers, privileges and parameters go with it.
        droutineCommand dr = new droutineCommand();

        expRoutine exRout = new expRoutine();

        while (enumer.hasMoreElements()) {
            syscatRoutines routineRow = (syscatRoutines)enumer.nextElement();
            exRout.getSignature();
            defRoutine defRout = new defRoutine();
            defSchemaObjectName rs = new defSchemaObjectName();
            rs.setSchemaName(m_SchemaName.getSchemaName());
            parseToken prt = new parseToken();
            prt.setStringValue(routineRow.getRoutineName());
            rs.setObjectName(prt);
            defRout.setRoutineName(rs);
            defRout.setRoutineId(routineRow.getRoutineId());
            defRout.setSchemaId(schemaId);
            exRout.setRefRoutine(defRout);
            exRout.addRoutine(m_SchemaName.getSchemaName(),
                              prt,
                              routineRow.getRoutineType(),
                              null);
            dr.setRoutine(exRout);
            dr.execute();
        }
    }

    private void dropTablesDependencies(int schemaId)
            throws dbexcpException {
        // Views are rows of this enumeration too: rows of table type 3 go to dviewCommand, all
        // others to dtableCommand.
        collxnIEnumerator enumer = syscatStatic.getTables(schemaId);

        if ( enumer.hasMoreElements() &&
            !m_DropBehavior) {
            Object[] args = {getSchemaName()};
            throw new dbexcpException(15093, args
                                      );
        }

        // prt and dso are shared across iterations and changed in place, so each command sees the
        // current row's name at its own execute call.
        parseToken prt = new parseToken();
        defSchemaObjectName dso = new defSchemaObjectName();
        dso.setSchemaName(m_SchemaName.getSchemaName());

        //Create dtable/dview commands and execute one for every table row.
        dtableCommand dt = new dtableCommand();
        dviewCommand dv = new dviewCommand();
        while (enumer.hasMoreElements()) {
            syscatTables tablesRow = (syscatTables)enumer.nextElement();
            // A view dropped along with a table it uses is gone by its turn.
            if (syscatStatic.getTable(getSchemaName(), tablesRow.getTableName()) == null) {
                continue;
            }
            prt.setStringValue(tablesRow.getTableName());
            dso.setObjectName(prt);
            //Make sure to execute the right command.
            if (tablesRow.getTableType() == 3) {
                dv.setViewName(dso);
                dv.execute();
            } else {
                dt.setTableName(dso);
                dt.execute();
            }
        }
    }

    private void dropTriggerDependencies(int schemaId)
            throws dbexcpException {
        // Triggers are dropped first in dropCascade; with false behavior, any trigger present
        // fails the drop with error 15094.
        collxnIEnumerator enumer = syscatStatic.getTriggers(schemaId);

        if ( enumer.hasMoreElements() &&
            !m_DropBehavior) {
            Object[] args = {getSchemaName()};
            throw new dbexcpException(15094, args
                                      );
        }

        parseToken prt = new parseToken();
        defSchemaObjectName dso = new defSchemaObjectName();
        dso.setSchemaName(m_SchemaName.getSchemaName());

        dtriggerCommand dt = new dtriggerCommand();
        while (enumer.hasMoreElements()) {
            syscatTriggers triggersRow = (syscatTriggers)enumer.nextElement();
            prt.setStringValue(triggersRow.getTriggerName());
            dso.setObjectName(prt);
            dt.setTriggerName(dso);
            dt.execute();
        }
    }

    private String getDatabaseName() {
        return m_SchemaName.getDatabaseName().getStringValue();
    }

    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }

    /**
     * The stored default path is a comma-separated list: entries are trimmed, the dropped name is
     * skipped case-insensitively, and the rest are rejoined with ", ". For example, "A,S , B" with
     * S dropped becomes "A, B", and a path holding only S becomes an empty string.
     */
    private void updateDefaultPath(String currentUser)
            throws dbexcpException {
        syscatUsers userRow = syscatStatic.getUser(currentUser);
        String path = userRow.getDefaultPath();
        StringTokenizer st = new StringTokenizer(path, ",");
        StringBuffer newp = new StringBuffer();
        // isFirst keeps a separator from leading the result, since a skipped entry means the first
        // kept one need not be the first token.
        boolean isFirst = true;
        while (st.hasMoreTokens()) {
            String schem = st.nextToken().trim();
            if (schem.equalsIgnoreCase(getSchemaName())) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
            } else {
                newp.append(", ");
            }
            newp.append(schem);
        }
        userRow.putDefaultPath(newp.toString());
        userRow.updateRow();
    }
}
