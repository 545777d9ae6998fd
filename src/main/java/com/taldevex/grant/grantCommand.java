/*
 * Runs a parsed GRANT. The privileges, or roles, are resolved once from the command. Then each
 * grantee's authorization id is looked up, and each privilege is granted to that grantee, in the
 * grantee's order, with the command's grantor and WITH option flag.
 */
package com.taldevex.grant;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.revoke.revokePrivilege;

//------------------------------------------------------------------------------
// GRANT: each privilege (or role) goes to each grantee from the grantor,
// with the grant (admin) option when asked.
//------------------------------------------------------------------------------

public class
grantCommand
extends commandGrantRevoke
implements commandInterface
  {
  public int
  getCommandId()
      {
      return commandConstants.GRANT;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Resolved before the grantee loop so that the same list serves every grantee.
      collxnVector privileges = revokePrivilege.getPrivileges(this);
      for (collxnIEnumerator grantees = getGrantees().elements(); grantees.hasMoreElements(); )
        {
        // A new dtBoolean goes with each lookup, and this method never reads its value afterwards.
        int grantee = revokePrivilege.getAuthId((defUserName) grantees.nextElement(), new dtBoolean());
        for (collxnIEnumerator e = privileges.elements(); e.hasMoreElements(); )
          {
          ((revokePrivilege) e.nextElement()).grant(grantee, getGrantorId(), getWithOption());
          }
        }
      }
  }
