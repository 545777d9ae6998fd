package com.taldevex.duser;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDDL;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaName;
import com.taldevex.def.defUserName;
import com.taldevex.drole.droleCommand;
import com.taldevex.dschema.dschemaCommand;
import com.taldevex.parse.parseToken;
import com.taldevex.revoke.revokePrivilege;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatSchemata;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;
import com.taldevex.syscat.syscatUsers;

//------------------------------------------------------------------------------
// DROP USER: removes the user's SYSUSERS row with what depends on the user,
// the schemas the user owns and the privileges granted to or by the user
// (CASCADE), or refuses while there are any (RESTRICT). The predefined users
// (id 2, PUBLIC) stay (15077); a user not there is 15011. DROP ROLE uses the same steps for a role.
//------------------------------------------------------------------------------

public class
duserCommand
extends commandDDL
  {
  /**
   * The user to drop, as the statement named it.
   */
  private defUserName m_UserName;
  /**
   * True for CASCADE, false for RESTRICT.
   */
  private boolean m_DropBehavior = true;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.DUSER;
      }

  //--------------------------------------------------------------------------

  public void
  setUserName(defUserName userName)
      {
      m_UserName = userName;
      }

  //--------------------------------------------------------------------------

  public void
  setDropBehavior(boolean dropBehavior)
      {
      m_DropBehavior = dropBehavior;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      String name = m_UserName.getUserName().getStringValue();
      int userId = syscatStatic.getUserId(name);
      syscatUsers user = syscatStatic.getUser(name);
      // This refusal comes before any dependency is touched, so a refused drop changes nothing. It
      // applies to id 2 or to the name PUBLIC, whichever matches.
      if (userId == 2 || name.equals("PUBLIC"))
        {
        throw new dbexcpException(15077);
        }
      // The dependents go before the SYSUSERS row, so a RESTRICT error leaves the user row in
      // place. The role privileges go before the table, column and routine ones.
      dropSchemasDependencies(userId, name, m_DropBehavior);
      droleCommand.dropDependentRolePrivs(userId, m_DropBehavior);
      dropDependentTablePrivs(userId, m_DropBehavior);
      dropDependentColumnPrivs(userId, m_DropBehavior);
      dropDependentRoutinePrivs(userId, m_DropBehavior);
      user.deleteRow(syscatUsers.KEYS);
      }

  //--------------------------------------------------------------------------
  // Drops the schemas a user or role owns, with all in them (CASCADE); under
  // RESTRICT the first one is error 15087 (name, schema).
  //--------------------------------------------------------------------------

  public static void
  dropSchemasDependencies(int authId, String authName, boolean dropBehavior)
    throws dbexcpException
      {
      // A user who owns no schema makes this a no-op under either behavior.
      collxnIEnumerator schemas = new syscatSchemata().selectRowArray(0).elements();
      while (schemas.hasMoreElements())
        {
        syscatSchemata schema = (syscatSchemata) schemas.nextElement();
        if (schema.getOwnerId() != authId)
          {
          continue;
          }
        // RESTRICT fails on the first owned schema found.
        if (!dropBehavior)
          {
          throw new dbexcpException(15087, new Object[]{authName, schema.getSchemaName()});
          }
        dschemaCommand drop = new dschemaCommand();
        // The name is rebuilt from the catalog row, so DROP SCHEMA runs as if it had been parsed.
        drop.setSchemaName(new defSchemaName(new parseToken(), new parseToken(schema.getSchemaName())));
        drop.execute();
        }
      }

  //--------------------------------------------------------------------------
  // Revokes the table privileges granted to or by a user or role, with the
  // grants resting on them; under RESTRICT any is error 15085.
  //--------------------------------------------------------------------------

  public static void
  dropDependentTablePrivs(int authId, boolean dropBehavior)
    throws dbexcpException
      {
      // Same behavior for all three kinds: under CASCADE they are revoked, under RESTRICT any one
      // is an error.
      revokePrivilege.revokeAll(new syscatTablePrivileges(), authId, dropBehavior);
      }

  //--------------------------------------------------------------------------

  public static void
  dropDependentColumnPrivs(int authId, boolean dropBehavior)
    throws dbexcpException
      {
      // Same as for table privileges, but on column privileges.
      revokePrivilege.revokeAll(new syscatColumnPrivileges(), authId, dropBehavior);
      }

  //--------------------------------------------------------------------------

  public static void
  dropDependentRoutinePrivs(int authId, boolean dropBehavior)
    throws dbexcpException
      {
      // Same as for table privileges, but on routine privileges.
      revokePrivilege.revokeAll(new syscatRoutinePrivileges(), authId, dropBehavior);
      }
  }
