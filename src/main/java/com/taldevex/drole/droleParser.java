/*
 * Parses DROP ROLE into a new droleCommand, registered with setCommand first, then filled with the
 * role name and the drop behavior, in that order.
 */
package com.taldevex.drole;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

public class droleParser extends parseDDL {

    public droleParser() {
    }

    public void parseCommand() throws dbexcpException {
        droleCommand command = new droleCommand();
        setCommand(command);
        command.setRoleName(parseUserName());
        command.setDropBehavior(parseDropBehavior());
    }

}
