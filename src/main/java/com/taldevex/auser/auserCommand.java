package com.taldevex.auser;

import com.taldevex.command.commandConstants;
import com.taldevex.cuser.cuserCommand;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

//------------------------------------------------------------------------------
// ALTER USER: rewrites the user's SYSUSERS row (15011 if there is none) with
// the new password (stored as CREATE USER stores it) and default role (which
// must exist; NONE clears it); what is not given stays.
//------------------------------------------------------------------------------

public class
auserCommand
extends cuserCommand
  {
  /**
   * Set only when PASSWORD was given, so ALTER USER with only DEFAULT ROLE keeps the stored
   * password.
   */
  private boolean m_NewPassword;

  //--------------------------------------------------------------------------

  public void
  setPassword(parseToken password)
      {
      super.setPassword(password);
      m_NewPassword = true;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.AUSER;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Called for its error (15011) when the user is missing, before the row is read; the id is
      // not used.
      syscatStatic.getUserId(getUserName());
      syscatUsers user = syscatStatic.getUser(getUserName());
      if (m_NewPassword)
        {
        putPassword(user);
        }
      String role = getDefaultRoleName();
      // NONE is compared as is and stores an empty role; an empty name means no DEFAULT ROLE was
      // given, and the role stays.
      if (role.equals("NONE"))
        {
        user.putDefaultRoleName("");
        }
      else if (!role.equals(""))
        {
        // Called for its error when the role is missing; the result is not used.
        syscatStatic.getRole(role);
        user.putDefaultRoleName(role);
        }
      // The whole row is rewritten, even when one field changed.
      user.updateRow();
      }
  }
