package com.taldevex.revoke;

import com.taldevex.bexp.bexpBase;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.syscat.syscatRoles;
import com.taldevex.syscat.syscatUsers;

//------------------------------------------------------------------------------
// REVOKE: takes back from each grantee what the grantor granted it, or only
// the grant (admin) option; what was not granted is error 15092. The grants
// that rested on it go too (CASCADE) or stop it (RESTRICT).
//------------------------------------------------------------------------------

public class
revokeCommand
extends commandGrantRevoke
implements commandInterface
  {
  /**
   * True for CASCADE, false for RESTRICT.
   */
  private boolean m_DropBehavior = true;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.REVOKE;
      }

  //--------------------------------------------------------------------------

  public void
  setDropBehavior(boolean dropBehavior)
      {
      // The parser calls this on every REVOKE; until then the field reads CASCADE.
      m_DropBehavior = dropBehavior;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Resolved once for the statement, so every grantee is checked against the same list.
      collxnVector privileges = revokePrivilege.getPrivileges(this);
      for (collxnIEnumerator grantees = getGrantees().elements(); grantees.hasMoreElements(); )
        {
        defUserName name = (defUserName) grantees.nextElement();
        dtBoolean isRole = new dtBoolean();
        // isRole is set by the lookup; it selects the catalog used to name the grantee in a 15092
        // message.
        int grantee = revokePrivilege.getAuthId(name, isRole);
        for (collxnIEnumerator e = privileges.elements(); e.hasMoreElements(); )
          {
          revokePrivilege privilege = (revokePrivilege) e.nextElement();
          // When roles are named, each privilege is a role, its object id is the role id, and a
          // missing grant throws inside revokeRole().
          if (getRoles() != null)
            {
            revokeRole(grantee, privilege.getObjectId(), getGrantorId(), bexpBase.truth(isRole),
                getWithOption(), true);
            }
          else if (!privilege.revoke(grantee, getGrantorId(), getWithOption(), m_DropBehavior))
            {
            // The first missing grant stops the statement; the revokes for earlier grantees and
            // privileges have already been made.
            throw new dbexcpException(15092, new Object[]{name.getUserName().getStringValue(),
                privilege.getName()});
            }
          }
        }
      }

  //--------------------------------------------------------------------------
  // Revokes a role (or only its admin option) the grantor granted to a user
  // or role, by the drop behaviour set; a grant that is not there is error
  // 15092 (grantee, role) when reportMissing, else passed over.
  //--------------------------------------------------------------------------

  public boolean
  revokeRole(int granteeId, int roleId, int grantorId, boolean granteeIsRole,
      boolean adminOptionOnly, boolean reportMissing)
    throws dbexcpException
      {
      // The role name is null because it serves only messages, and the message below builds its
      // names from the catalogs instead.
      if (revokePrivilege.role(roleId, null).revoke(granteeId, grantorId, adminOptionOnly,
          m_DropBehavior))
        {
        return true;
        }
      // With reportMissing false, a caller can revoke a role grant that may not exist.
      if (reportMissing)
        {
        throw new dbexcpException(15092, new Object[]{getAuthName(granteeId, granteeIsRole),
            getAuthName(roleId, true)});
        }
      return false;
      }

  //--------------------------------------------------------------------------
  // The name of a user or role id.
  //--------------------------------------------------------------------------

  private static String
  getAuthName(int id, boolean isRole)
    throws dbexcpException
      {
      // The whole catalog is scanned; an id with no row is shown as its number, e.g. 42 as "42".
      collxnIEnumerator rows = (isRole ? new syscatRoles().selectRowArray(0) :
          new syscatUsers().selectRowArray(0)).elements();
      while (rows.hasMoreElements())
        {
        Object row = rows.nextElement();
        if (isRole && ((syscatRoles) row).getRoleId() == id)
          {
          return ((syscatRoles) row).getRoleName();
          }
        if (!isRole && ((syscatUsers) row).getUserId() == id)
          {
          return ((syscatUsers) row).getUserName();
          }
        }
      return Integer.toString(id);
      }
  }
