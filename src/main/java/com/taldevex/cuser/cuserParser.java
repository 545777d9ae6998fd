package com.taldevex.cuser;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;
import com.taldevex.session.sessionManager;

/* use the term 
 *		CREATE USER <user> PASSWORD '<password>' [ENCRYPTED] [DEFAULT ROLE <role>] 
 *
 */

public class cuserParser extends parseDDL {

	/**
	 * cuserParser parseCommand method.
	 */
    	public void parseCommand() throws dbexcpException{

		// create a cuserCommand 
		cuserCommand cuserCmd = new cuserCommand();
		// Tokens are consumed in the grammar order above. PASSWORD is required, and ENCRYPTED and
		// DEFAULT ROLE are optional.
		setCommand(cuserCmd);

      		// this gets the user name (non-reserved parseToken)
		cuserCmd.setUserName(parseUserName());

 		// fetch the term for password...
  		parseMandatoryTerm(PASSWORD);
	
		cuserCmd.setPassword(parseUserPassword());

		// see if we need to set the flag for password encryption
		if( parseOptionalTerm(ENCRYPTED)) {
			// we need to set the flag
			cuserCmd.setIsPasswordEncrypted(true);
		}	
		else {
			// The flag is always set explicitly, so a reused command cannot keep an old value.
			cuserCmd.setIsPasswordEncrypted(false);
		}	

		// next thing that may arrive is the DEFAULT ROLE
		if( parseOptionalTerm(DEFAULT) ) {

			// Once DEFAULT is read, ROLE and a role name must follow.
			parseMandatoryTerm( ROLE );

			// fetch roleName
			cuserCmd.setDefaultRoleName( parseUserName() );
		}
		return;
	}

	// private method on sessionManager
	private sessionManager getSessionManager() {
		return sessionManager.getSessionManager();
	}

}
