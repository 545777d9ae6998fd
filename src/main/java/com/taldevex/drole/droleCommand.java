package com.taldevex.drole;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.duser.duserCommand;
import com.taldevex.revoke.revokeCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

/**
 * Command object for DROP ROLE; the parser fills in the name and drop behaviour and the definer
 * sets the role id before execute runs.
 */
public class droleCommand extends commandDDL {
    private defUserName m_RoleName = new defUserName();
    private int m_RoleId;
    /**
     * True means CASCADE and false means RESTRICT; it defaults to CASCADE when no behaviour is
     * set.
     */
    private boolean m_DropBehavior = true;

    public droleCommand() {
    }

    /**
     * Execute the SQL DROP ROLE command
     *
     * @exception dbexcpException Catalog exceptions
     */
    public void execute()
        throws dbexcpException {
        //Pre-defined roles cannot be dropped.
        if((m_RoleId == 5) ||
            (m_RoleId == 6)) {
            // Ids 5 and 6 are rejected before any catalog work, so nothing is removed for them.
            throw new dbexcpException(15077);
        }

        //Get the catalog row for the role.
        syscatCatalog roleCatalogRow = syscatStatic.getRole(getRoleName());

        //Remove the schemas depending on the role
        duserCommand.dropSchemasDependencies(m_RoleId,
                                             getRoleName(),
                                             m_DropBehavior);

        //Remove all role privileges involving this role
        dropDependentRolePrivs(m_RoleId, m_DropBehavior);

        //Remove all table/view privileges involving this role
        duserCommand.dropDependentTablePrivs(m_RoleId, m_DropBehavior);

        //Remove all column privileges involving this role
        duserCommand.dropDependentColumnPrivs(m_RoleId, m_DropBehavior);

        //Remove all routine privileges involving this role
        duserCommand.dropDependentRoutinePrivs(m_RoleId, m_DropBehavior);

        //Remove Role as default role from SYSUSERS
        removeDependentDefaultRoles();

        //Remove the role from SYSROLES
        roleCatalogRow.deleteRow(syscatRoles.KEYS);

    }

    /**
     * Get's the command id for this command
     *
     * @return command id
     * @see com.taldevex.command.commandConstants
     */
    public int getCommandId() {
        return commandConstants.DROLE;
    }

    public void setDropBehavior(boolean dropBehavior) {
        m_DropBehavior = dropBehavior;
    }

    public String getRoleName() {
        // The value comes from the name set by setRoleName, not from the role id.
        return m_RoleName.getUserName().getStringValue();
    }

    public void setRoleName(defUserName def) {
        m_RoleName = def;
    }

    public void setRoleId(int id) {
        m_RoleId = id;
    }

    /**
     * Drop all dependent role privileges resulting from this role.
     *
     * @param roleId droped role id
     * @param dropBehavior if is true,drop dependents.
     * @exception dbexcpException Catalog exceptions
     */
    public static void dropDependentRolePrivs(int roleId,
                                              boolean dropBehavior)
        throws dbexcpException {
        // A single row object serves as the select template, and each loop pass then overwrites
        // the variable with a result row.
        syscatRolePrivileges roleCatalogRow = new syscatRolePrivileges();

        //In this case, entire table is scanned.
        collxnVector vector = roleCatalogRow.selectRowArray(0); //look at all rows
        collxnIEnumerator enu = vector.elements();

        while (enu.hasMoreElements()) {
            roleCatalogRow = (syscatRolePrivileges)enu.nextElement();

            int granteeId = roleCatalogRow.getGranteeId();
            int grantedId = roleCatalogRow.getRoleId();
            int grantorId = roleCatalogRow.getGrantorId();

            //If one of the grantee, granted or grantor
            //ids match the droped role id, remove the entry by
            //revoking the role (does the dropBehavor stuff).

            if ( (granteeId == roleId) ||
                (grantedId == roleId) ||
                (grantorId == roleId)) {

                // Under RESTRICT, the only matching row that can be revoked is a grant of this
                // role made by grantor id 2. Any other match, including one where the role is
                // grantee or grantor, throws 15085.
                if (!dropBehavior
                    && (!( (grantedId == roleId)
                               && (grantorId == 2))
                            )) {

                    throw new dbexcpException(15085);
                }

                // A new revoke command is built for each matching row so that the drop behaviour
                // passed in applies to every revoke.
                revokeCommand cmd = new revokeCommand();
                cmd.setDropBehavior(dropBehavior);
                cmd.revokeRole(granteeId,
                               grantedId,
                               grantorId,
                               syscatStatic.isAuthIdRole(granteeId),
                               false,
                               false);
            } //endif
        } //endwhile

    }


    /**
     * Remove the role from a users SYSUSERS catalog row
     * where the role is specified as the default role
     *
     * @exception dbexcpException Catalog exceptions
     */
    private void removeDependentDefaultRoles()
        throws dbexcpException {
        syscatUsers userRow = null;
        // This scans the whole users table because the default role is matched by name, not by id.
        collxnVector v = new syscatUsers().selectRowArray(0); //All rows from syscatUsers
        collxnIEnumerator enu = v.elements();
        //Iterate through the syscatUsers to see if any user has
        //this role as the default role.
        while (enu.hasMoreElements()) {
            userRow = (syscatUsers)enu.nextElement();
            String defaultRole = userRow.getDefaultRoleName();
            //If so, and drop behaviour is CASCADE, remove the role from the
            //SYSUSERS catalog row.
            if (getRoleName().equals(defaultRole)) {
                if (m_DropBehavior) {
                    //Update catalog.
                    userRow.putDefaultRoleName("");
                    userRow.updateRow();

                } else { // dropBehavior == 'RESTRICT'
                    // The error names the first user found with this default role; rows already
                    // updated earlier in the loop stay updated.
                    Object[] args = {userRow.getUserName()};
                    throw new dbexcpException(15086,
                                              args);

                }
            } //endif
        } //endwhile
    }


    private sessionManager getSessionManager() {
        return sessionManager.getSessionManager();
    }
}
