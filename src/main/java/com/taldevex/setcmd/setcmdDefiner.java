package com.taldevex.setcmd;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseConstants;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.session.sessionManager;

//------------------------------------------------------------------------------
// The schemas of SET PATH and SET SCHEMA must exist (15013); the role of SET
// ROLE must exist (15012) and, unless the user is a DBA, be granted to the
// user or PUBLIC (15001), as for the default role at connect. NONE names no
// role.
//------------------------------------------------------------------------------

public class
setcmdDefiner
implements defInterface, parseConstants
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      setcmdCommand command = (setcmdCommand) context.getCommand();
      int form = command.getForm();
      for (int i = 0; i < command.getNames().size(); i++)
        {
        String name = (String) command.getNames().elementAt(i);
        if (form != ROLE)
          {
          // Called only for its check that the schema exists; the result is not used.
          syscatStatic.getSchema(name);
          }
        else if (!name.equals("NONE"))
          {
          // NONE never reaches here, so the command's role id stays 0.
          int userId = sessionManager.getSessionManager().getCurrentSession().getUserId();
          int roleId = syscatStatic.getRoleId(name);
          // A DBA may set any existing role; other users need it granted to them or to PUBLIC.
          if (!syscatStatic.isAuthIdDBA(userId))
            {
            syscatStatic.checkForRolePriv(userId, -1, roleId, false, true);
            }
          // Set only after the checks have passed.
          command.setRoleId(roleId);
          }
        }
      }
  }
