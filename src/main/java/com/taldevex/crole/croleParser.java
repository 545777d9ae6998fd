package com.taldevex.crole;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.session.sessionManager;

/**
 * CREATE ROLE ROLE NAME ( WITH ADMIN ( SESSION USER | CURRENT_USER ) ) ?.
 */
public class croleParser extends parseDDL {
    /**
     * Entry point for parsing ddl for command line.
     * @exception dbexcpException thrown if parse error.
     */
    public void parseCommand() throws dbexcpException {
		croleCommand createRoleCommand = new croleCommand();
		// The command is registered before parsing, so it is attached even if a later term fails.
		setCommand(createRoleCommand);

		//----------------------------------------------------------------------------------------
		// Parse the role name.
		//----------------------------------------------------------------------------------------
        defUserName roleName = parseUserName();
		createRoleCommand.setRoleName(roleName);

		//----------------------------------------------------------------------------------------
    	// Parse the grantor name. If it does not exist, we set it to CURRENT_USER.
		//----------------------------------------------------------------------------------------
        if (parseOptionalTerm(WITH)) {
			parseMandatoryTerm(ADMIN);
	        defUserName grantorName = parseUserName();
			createRoleCommand.setGrantorName(grantorName);
		} else {
	        // With no grantor clause the grantor is the literal CURRENT_USER, so the definer
	        // always has a name to resolve.
	        defUserName grantorName = new defUserName();
	        parseToken grantor = new parseToken("CURRENT_USER");
	        grantorName.addUserName(grantor);
			createRoleCommand.setGrantorName(grantorName);
		}
    }

    /**
     * Gets the session manager.
     * @return sessionManager The session manager.
     */
    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }
} // end class croleParser.
