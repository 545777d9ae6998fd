package com.taldevex.dschema;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

/**
 * Definer for DROP SCHEMA command
 *
 */
public class dschemaDefiner extends defBase {

    public void define(compileContext compilecontext)
            throws dbexcpException {
        super.define(compilecontext);
    }

    /**
     * Check the privileges for this command.
     *
     * @exception dbexcpException Catalog exceptions
     */
    protected void defineCheckPrivileges(compileContext compilecontext)
            throws dbexcpException {
        dschemaCommand parsedCommand = (dschemaCommand)compilecontext.
                                       getCommand();
        session currentSession = getSessionManager().getCurrentSession();
        int granteeId = currentSession.getUserId();
        int currentRole = currentSession.getCurrentRoleId();
        String schemaName = parsedCommand.getSchemaName();

        /*
         * Only the system user may drop the PBPUBLIC and POINTBASE schemas;
         * any other schema needs DBA rights or schema ownership.
         */
        String safeguardMsg = "";
        // Because && binds more tightly than ||, this throws in three cases: a user other than id
        // 2 targeting PBPUBLIC or POINTBASE, or, for any schema, a user who is neither a DBA nor
        // the owner.
        if (schemaName.equals("PBPUBLIC") && granteeId != 2
            || schemaName.equals("POINTBASE") && granteeId != 2
            || !syscatStatic.checkForDBA(granteeId, currentRole)
            && !syscatStatic.checkIfSchemaOwner(schemaName, granteeId,
                    currentRole, false)) {
            String userName = currentSession.getUserName();
            // safeguardMsg is always an empty string in this path, and it fills the third message
            // argument.
            Object[] args = {userName, schemaName, safeguardMsg};
            throw new dbexcpException(15050, args);
        }

    }

}
