package com.taldevex.cuser;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

/**
 * The definer for CUSER.
 */
public class cuserDefiner extends defBase {

	/**
	 * define method for CUSER, only a DBA may create users.
	 */
	public void define(compileContext compileCntxt) throws dbexcpException {

		// Rights are checked for the session's user and current role. Anyone who is not a DBA gets
		// 15088, and no user is created.
		session currentSession = getSessionManager().getCurrentSession();
		if (!syscatStatic.checkForDBA(currentSession.getUserId(), currentSession.getCurrentRoleId())) {
			throw new dbexcpException(15088);
		}
	}
}
