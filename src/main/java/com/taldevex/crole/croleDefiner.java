package com.taldevex.crole;

import com.taldevex.command.commandGrantRevoke;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.dt.dtBoolean;

/**
 * Resolves the grantor of a CREATE ROLE command.
 */
public class croleDefiner extends defBase {
    /**
     * Constructor.
     */
    public croleDefiner() {
    }


    /**
     * Overrides super class's implementation.
     * Set the grantor name and id.
     * @param context.
     */
    public void define(compileContext context) throws dbexcpException {
        croleCommand command = (croleCommand)context.getCommand();

		// Determine the grantor id.
		commandGrantRevoke grantOrRevokeCommand = new commandGrantRevoke();
		grantOrRevokeCommand.setGrantorName(command.getGrantorName());
		grantOrRevokeCommand.determineGrantor(new dtBoolean());
		command.setGrantorId(grantOrRevokeCommand.getGrantorId());
		// The resolved name replaces the parsed one, e.g. the CURRENT_USER placeholder.
		command.setGrantorName(grantOrRevokeCommand.getGrantorName());
	}
} // end class croleDefiner
