/*
 * Resolves the role named in a parsed DROP ROLE to its catalog id and checks that the current user
 * may drop it.
 */
package com.taldevex.drole;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

public class droleDefiner extends defBase {
    public droleDefiner() {
    }

    public void define(compileContext context) throws dbexcpException {
        session currentSession = getSessionManager().getCurrentSession();
        int granteeId = currentSession.getUserId();
        int currentRole = currentSession.getCurrentRoleId();

        droleCommand parsedCommand = (droleCommand)context.getCommand();

        // Stores the role's catalog id on the command; droleCommand.execute relies on it both to
        // refuse the predefined roles and to find the schemas and privileges tied to the role, so
        // define must run before execute.
        int roleId = syscatStatic.getRoleId(parsedCommand.getRoleName());
        parsedCommand.setRoleId(roleId);

        // -- A non-DBA user needs the privilege on the role to drop it.
        if (!syscatStatic.checkForDBA(granteeId, currentRole)) {
            syscatStatic.checkForRolePriv(granteeId,
                                          currentRole,
                                          roleId,
                                          true,
                                          true);
        }
    }
}
