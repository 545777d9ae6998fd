package com.taldevex.crole;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatUsers;

/**
 * Atomic element of SQL Statement: CREATE ROLE.
 */
public class croleCommand extends commandDDL {
    private defUserName m_RoleName;
    private defUserName m_GrantorName;
    private int m_GrantorId;

    /**
     * Constructor.
     */
    public croleCommand() {
		m_RoleName    = new defUserName();
    }

    /**
     * Overrides execute method in commandDDL.
     * @exception dbexcpException thrown when execution fails.
     */
    public void execute() throws dbexcpException {
    	// Name checks run before any catalog write, so a rejected name leaves the catalog
    	// unchanged.
    	String roleName = getRoleName();

		// Cannot use PUBLIC or NONE as a role name.
		if (roleName.equals("PUBLIC") || roleName.equals("NONE")) {
			Object[] args = { roleName };
			throw new dbexcpException(15071, args);
		}

		// Check to see if this new role name already exists in syscat.
		syscatUsers catUsers = new syscatUsers();
		// A role may not reuse the name of an existing users-catalog entry; that case throws
		// 25227.
		catUsers.putUserName(roleName);

		if (catUsers.selectRow(syscatUsers.KEYS)) {
			Object[] args = { roleName };
			throw new dbexcpException(25227, args);
		}

		// Insert new role into the system catalog.
		syscatRoles catRoles = new syscatRoles();
		catRoles.putRoleName(roleName);

		// The role id comes from the shared system-catalog id counter.
		int roleId = syscatHeaderPageStatic.incrementNextSystemCatalogId();
		catRoles.putRoleId(roleId);

		// Check if insert command succeeded.
		if (!catRoles.insertRow()) {
			Object[] args = { roleName };
			throw new dbexcpException(15073, args);
		}

        // Add a row into the systemRolePrivileges table signifying that the GRANTOR
        // is the owner of ROLE and has admin option for autorizing ROLES to other users.
		syscatRolePrivileges catPrivs = new syscatRolePrivileges();
		// The creating grantor becomes the first grantee of the role and holds the admin option on
		// it.
		catPrivs.putGranteeId(m_GrantorId);
		catPrivs.putRoleId(roleId);
		catPrivs.putGrantorId(2);
		catPrivs.putHasAdminOption((byte)1);
		catPrivs.insertRow();
    }

    /**
     * Overrides getCommandID in commandDDL.
     * @return commandId for this command.
     */
    public int getCommandId() {
        return commandConstants.CROLE;
    }

    /**
     * Returns the role name.
     * @return role name.
     */
    public String getRoleName() {
        return m_RoleName.getUserName().getStringValue();
    }

    /**
     * Returns the grantor name.
     * @return grantor name.
     */
    public defUserName getGrantorName() {
		return m_GrantorName;
    }

    /**
     * Returns the grantor id.
     * @return grantor id.
     */
    public int getGrantorId() {
        return m_GrantorId;
    }

    /**
     * Sets the role name.
     * @param roleName the new role name.
     */
    public void setRoleName(defUserName roleName) {
        m_RoleName = roleName;
    }

    /**
     * Sets the grantor name.
     * @param grantorName the grantor name.
     */
    public void setGrantorName(defUserName grantorName) {
        m_GrantorName = grantorName;
    }

    /**
     * Sets the grantor id.
     * @param grantorId the grantor id.
     */
    public void setGrantorId(int grantorId) {
        m_GrantorId = grantorId;
    }
} // end class croleCommand
