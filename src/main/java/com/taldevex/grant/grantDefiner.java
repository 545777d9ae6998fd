package com.taldevex.grant;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of GRANT and REVOKE: resolves the table and its columns (15006,
// 15004) or the routine (15025), and the grantor; a grantor other than the
// user or his current role takes a DBA (15088). To grant, the user must hold
// what he grants with the grant option (15001; checked when security is on)
// and a role with the admin option (always, as DROP ROLE checks it).
//------------------------------------------------------------------------------

public class
grantDefiner
extends defBase
  {
  /**
   * GRANT, else REVOKE.
   */
  private boolean m_Grant;
  /**
   * False until defineSQLRoutines sets it. Only a grantable routine lets a GRANT on a non-table
   * object pass 15001.
   */
  private boolean m_RoutineGrantable;

  //--------------------------------------------------------------------------

  public
  grantDefiner(boolean grant)
      {
      m_Grant = grant;
      }

  //--------------------------------------------------------------------------

  public void
  define(compileContext context)
    throws dbexcpException
      {
      super.define(context);
      commandGrantRevoke command = (commandGrantRevoke) context.getCommand();
      // The grantor must be determined before its id is compared with the user and role.
      command.determineGrantor(new dtBoolean());
      session current = getSessionManager().getCurrentSession();
      int userId = current.getUserId();
      int roleId = current.getCurrentRoleId();
      boolean dba = syscatStatic.checkForDBA(userId, roleId);
      // A non-DBA may grant only as himself or as his current role. A DBA may name any grantor.
      if (!dba && command.getGrantorId() != userId && command.getGrantorId() != roleId)
        {
        throw new dbexcpException(15088);
        }
      // For a role grant, a non-DBA must hold each named role with the admin option. REVOKE skips
      // this check.
      if (m_Grant && !dba && command.getRoles() != null)
        {
        for (collxnIEnumerator e = command.getRoles().elements(); e.hasMoreElements(); )
          {
          String role = ((defUserName) e.nextElement()).getUserName().getStringValue();
          syscatStatic.checkForRolePriv(userId, roleId, syscatStatic.getRoleId(role), true, true);
          }
        }
      }

  //--------------------------------------------------------------------------
  // Resolves a routine object; it is grantable when the user holds EXECUTE
  // with the grant option (or owns it or is a DBA).
  //--------------------------------------------------------------------------

  protected void
  defineSQLRoutines(compileContext context)
    throws dbexcpException
      {
      commandGrantRevoke command = (commandGrantRevoke) context.getCommand();
      // Only object privileges on something other than a table. Role grants resolve no routine.
      if (command.getRoles() == null && command.getPrivObjectType() != parseConstants.TABLE)
        {
        // The flag starts true for GRANT and false for REVOKE. Resolving the routines may clear
        // it, and it is read right after.
        setHasGrantOption(m_Grant);
        defineSQLRoutinesForExpressions(((collxnVector) command.getPrivColumns().lastElement()).
            elements());
        m_RoutineGrantable = getHasGrantOption();
        }
      }

  //--------------------------------------------------------------------------

  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      commandGrantRevoke command = (commandGrantRevoke) context.getCommand();
      // REVOKE and role grants have no grant-option check here.
      if (!m_Grant || command.getRoles() != null)
        {
        return;
        }
      String user = getSessionManager().getCurrentSession().getUserName();
      if (command.getPrivObjectType() != parseConstants.TABLE)
        {
        if (!m_RoutineGrantable)
          {
          throw new dbexcpException(15001, new Object[]{user, "EXECUTE",
              command.getPrivObjectName().getObjectName().getStringValue()});
          }
        return;
        }
      refTable table = command.getRefTable();
      for (collxnIEnumerator e = command.getPrivilegesList().elements(); e.hasMoreElements(); )
        {
        String privilege = ((parseToken) e.nextElement()).getStringValue();
        // The flag is reset before each privilege, so the result for one privilege does not carry
        // into the next.
        setHasGrantOption(true);
        defineDMLDQLCheckPrivileges(privilege);
        if (!getHasGrantOption())
          {
          // The message names the object as schema.table.
          throw new dbexcpException(15001, new Object[]{user, privilege,
              table.getSchemaName().getStringValue() + "." + table.getTableName().getStringValue()});
          }
        }
      }
  }
