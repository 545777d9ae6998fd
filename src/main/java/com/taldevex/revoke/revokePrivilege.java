package com.taldevex.revoke;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.def.defRoutine;
import com.taldevex.def.defTable;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseConstants;
import com.taldevex.parse.parseToken;
import com.taldevex.syscat.syscatCatalog;
import com.taldevex.syscat.syscatColumnPrivileges;
import com.taldevex.syscat.syscatRolePrivileges;
import com.taldevex.syscat.syscatRoutinePrivileges;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatTablePrivileges;

//------------------------------------------------------------------------------
// One privilege on one object, as its catalog keeps the grants of it: a
// privilege on a table (SYSTABLEPRIVILEGES) or on one column
// (SYSCOLUMNPRIVILEGES), EXECUTE on a routine (SYSROUTINEPRIVILEGES), or a
// role (SYSROLEPRIVILEGES). A row grants it to a grantee from a grantor, with
// or without the grant (for a role the admin) option. A privilege type is
// stored as the first letter of its keyword (S, I, U, D, R, T, E), as the
// privilege checks ask for it.
//------------------------------------------------------------------------------

public class
revokePrivilege
  {
  private static final int TABLE = 0;
  private static final int COLUMN = 1;
  private static final int ROUTINE = 2;
  private static final int ROLE = 3;
  /**
   * Key fields of a row, and the leading ones naming the privilege (none for
   * a role, whose rows are scanned), by kind.
   */
  private static final int []KEYS = {syscatTablePrivileges.KEYS, syscatColumnPrivileges.KEYS,
      syscatRoutinePrivileges.KEYS, syscatRolePrivileges.KEYS};
  /**
   * These count the leading constructor arguments in getRow(): schema, table, type (3); schema,
   * table, column, type (4); schema, routine, type (3). Role rows use none and are filtered by
   * role id.
   */
  private static final int []PREFIX = {3, 4, 3, 0};

  private int m_Kind;
  private int m_SchemaId;
  private int m_ObjectId;
  private int m_ColumnId;
  private String m_Type;
  /**
   * The privilege keyword or role name, for messages.
   */
  private String m_Name;

  //--------------------------------------------------------------------------

  private
  revokePrivilege(int kind, int schemaId, int objectId, int columnId, String name)
      {
      m_Kind = kind;
      m_SchemaId = schemaId;
      m_ObjectId = objectId;
      m_ColumnId = columnId;
      m_Name = name;
      // The type is the keyword's first letter, so SELECT gives S and EXECUTE gives E. A role has
      // no type, which is why its name may be null.
      m_Type = kind == ROLE ? null : name.substring(0, 1);
      }

  //--------------------------------------------------------------------------

  public static revokePrivilege
  role(int roleId, String roleName)
      {
      return new revokePrivilege(ROLE, 0, roleId, 0, roleName);
      }

  //--------------------------------------------------------------------------
  // The privilege a catalog row grants.
  //--------------------------------------------------------------------------

  private static revokePrivilege
  of(syscatCatalog row)
      {
      if (row instanceof syscatTablePrivileges)
        {
        syscatTablePrivileges table = (syscatTablePrivileges) row;
        return new revokePrivilege(TABLE, table.getSchemaId(), table.getTableId(), 0,
            table.getPrivilegeType());
        }
      if (row instanceof syscatColumnPrivileges)
        {
        syscatColumnPrivileges column = (syscatColumnPrivileges) row;
        return new revokePrivilege(COLUMN, column.getSchemaId(), column.getTableId(),
            column.getColumnId(), column.getPrivilegeType());
        }
      // Any row that is neither a table nor a column privilege is read as a routine's.
      syscatRoutinePrivileges routine = (syscatRoutinePrivileges) row;
      return new revokePrivilege(ROUTINE, routine.getSchemaId(), routine.getRoutineId(), 0,
          "EXECUTE");
      }

  //--------------------------------------------------------------------------
  // What a GRANT or REVOKE names: its roles, EXECUTE on its routine, or each
  // privilege on its table, on the table or, with a column list, on each of
  // the columns.
  //--------------------------------------------------------------------------

  public static collxnVector
  getPrivileges(commandGrantRevoke command)
    throws dbexcpException
      {
      collxnVector privileges = new collxnVector();
      collxnVector columns = command.getPrivColumns();
      if (command.getRoles() != null)
        {
        for (collxnIEnumerator e = command.getRoles().elements(); e.hasMoreElements(); )
          {
          String name = ((defUserName) e.nextElement()).getUserName().getStringValue();
          privileges.addElement(role(syscatStatic.getRoleId(name), name));
          }
        }
      else if (command.getPrivObjectType() != parseConstants.TABLE)
        {
        // For a routine, the column lists carry it: it is the first element of the last list.
        defRoutine routine = ((expRoutine) ((collxnVector) columns.lastElement()).elementAt(0)).
            getRefRoutine();
        privileges.addElement(new revokePrivilege(ROUTINE, routine.getSchemaId(),
            routine.getRoutineId(), 0, "EXECUTE"));
        }
      else
        {
        defTable table = command.getRefTable().getTableDef();
        collxnVector types = command.getPrivilegesList();
        for (int i = 0; i < types.size(); i++)
          {
          String type = ((parseToken) types.elementAt(i)).getStringValue();
          // Column lists pair with privilege types by position, and a missing or empty list means
          // the whole table. Lists [] and [a, b] for SELECT, UPDATE give SELECT on the table plus
          // UPDATE on a and on b, 3 privileges in all.
          collxnVector names = i < columns.size() ? (collxnVector) columns.elementAt(i) :
              new collxnVector();
          if (names.size() == 0)
            {
            privileges.addElement(new revokePrivilege(TABLE, table.getSchemaId(), table.getTableId(),
                0, type));
            }
          for (collxnIEnumerator e = names.elements(); e.hasMoreElements(); )
            {
            String name = ((defColumnName) e.nextElement()).getColumnName().getStringValue();
            privileges.addElement(new revokePrivilege(COLUMN, table.getSchemaId(), table.getTableId(),
                table.getColDefOf(name).getColumnId(), type));
            }
          }
        }
      return privileges;
      }

  //--------------------------------------------------------------------------
  // The authorization id of a user or role name (or CURRENT_USER), found as
  // the grantor is; isRole tells which it is.
  //--------------------------------------------------------------------------

  public static int
  getAuthId(defUserName name, dtBoolean isRole)
    throws dbexcpException
      {
      // A throwaway command resolves the name exactly as a grantor is resolved, so CURRENT_USER
      // and roles work the same way for grantees.
      commandGrantRevoke lookup = new commandGrantRevoke();
      lookup.setGrantorName(name);
      lookup.determineGrantor(isRole);
      return lookup.getGrantorId();
      }

  //--------------------------------------------------------------------------
  // The table, routine or role.
  //--------------------------------------------------------------------------

  public int
  getObjectId()
      {
      return m_ObjectId;
      }

  //--------------------------------------------------------------------------

  public String
  getName()
      {
      return m_Name;
      }

  //--------------------------------------------------------------------------
  // A row granting the privilege to a grantee from a grantor.
  //--------------------------------------------------------------------------

  private syscatCatalog
  getRow(int grantee, int grantor, boolean grantable)
      {
      // Stored as 1 or 0. grant() and revoke() select with option 0 and then read the option, so
      // the option does not act as part of the key.
      byte option = (byte) (grantable ? 1 : 0);
      switch (m_Kind)
        {
        case TABLE:
          return new syscatTablePrivileges(m_SchemaId, m_ObjectId, m_Type, grantee, grantor, option);
        case COLUMN:
          return new syscatColumnPrivileges(m_SchemaId, m_ObjectId, m_ColumnId, m_Type, grantee,
              grantor, option);
        case ROUTINE:
          return new syscatRoutinePrivileges(m_SchemaId, m_ObjectId, m_Type, grantee, grantor, option);
        default:
          return new syscatRolePrivileges(grantee, m_ObjectId, grantor, option);
        }
      }

  //--------------------------------------------------------------------------
  // Grantee, grantor, option (1 or 0) and, for a role, the role of a row.
  //--------------------------------------------------------------------------

  private static int []
  getParts(syscatCatalog row)
      {
      if (row instanceof syscatTablePrivileges)
        {
        syscatTablePrivileges table = (syscatTablePrivileges) row;
        return new int[]{table.getGranteeId(), table.getGrantorId(), table.getIsGrantable(), 0};
        }
      if (row instanceof syscatColumnPrivileges)
        {
        syscatColumnPrivileges column = (syscatColumnPrivileges) row;
        return new int[]{column.getGranteeId(), column.getGrantorId(), column.getIsGrantable(), 0};
        }
      if (row instanceof syscatRoutinePrivileges)
        {
        syscatRoutinePrivileges routine = (syscatRoutinePrivileges) row;
        return new int[]{routine.getGranteeId(), routine.getGrantorId(), routine.getIsGrantable(), 0};
        }
      syscatRolePrivileges role = (syscatRolePrivileges) row;
      return new int[]{role.getGranteeId(), role.getGrantorId(), role.getHasAdminOption(),
          role.getRoleId()};
      }

  //--------------------------------------------------------------------------
  // Every grant of the privilege, the parts of each (getParts).
  //--------------------------------------------------------------------------

  private collxnVector
  getGrants()
    throws dbexcpException
      {
      collxnVector grants = new collxnVector();
      // A probe row. Grantee and grantor 0 lie past the PREFIX fields, so they do not narrow the
      // selection.
      collxnIEnumerator rows = getRow(0, 0, false).selectRowArray(PREFIX[m_Kind]).elements();
      while (rows.hasMoreElements())
        {
        int []parts = getParts((syscatCatalog) rows.nextElement());
        // With a prefix of 0, every role row comes back; only the rows of this role are kept.
        if (m_Kind != ROLE || parts[3] == m_ObjectId)
          {
          grants.addElement(parts);
          }
        }
      return grants;
      }

  //--------------------------------------------------------------------------
  // Grants the privilege; a grant that exists gains the option if it lacked
  // it.
  //--------------------------------------------------------------------------

  public void
  grant(int grantee, int grantor, boolean grantable)
    throws dbexcpException
      {
      // Probed with option 0 whatever is asked, so a row is found with either option. A grant
      // without the option never takes away an option already held.
      syscatCatalog row = getRow(grantee, grantor, false);
      if (!row.selectRow(KEYS[m_Kind]))
        {
        getRow(grantee, grantor, grantable).insertRow();
        }
      else if (grantable && getParts(row)[2] == 0)
        {
        getRow(grantee, grantor, true).updateRow();
        }
      }

  //--------------------------------------------------------------------------
  // Takes back the grant from the grantor to the grantee, or only its option;
  // false when there is no such grant. The grants the grantee made of the
  // privilege then lose their ground, unless the grantee holds the option
  // from another grantor too: CASCADE revokes them as well, RESTRICT refuses
  // (15085) and changes nothing.
  //--------------------------------------------------------------------------

  public boolean
  revoke(int grantee, int grantor, boolean optionOnly, boolean cascade)
    throws dbexcpException
      {
      // If found, selectRow() fills the probe, so its option can be read below.
      syscatCatalog row = getRow(grantee, grantor, false);
      if (!row.selectRow(KEYS[m_Kind]))
        {
        return false;
        }
      // Taking away an option that is not held changes nothing, but the grant still counts as
      // found.
      if (optionOnly && getParts(row)[2] == 0)
        {
        return true;
        }
      // Read before any change, so the grant being revoked is among them; parts[1] != grantor
      // keeps it out of the other-grantor test.
      collxnVector grants = getGrants();
      collxnVector abandoned = new collxnVector();
      for (collxnIEnumerator e = grants.elements(); e.hasMoreElements(); )
        {
        int []parts = (int []) e.nextElement();
        // The grantee also holds the option from another grantor, so the grants it made keep their
        // ground and nothing is abandoned.
        if (parts[0] == grantee && parts[1] != grantor && parts[2] != 0)
          {
          abandoned.removeAllElements();
          break;
          }
        // These are the grants the grantee made of this privilege, to anyone.
        if (parts[1] == grantee)
          {
          abandoned.addElement(parts);
          }
        }
      // RESTRICT refuses before any change, so a 15085 leaves the catalog as it was.
      if (!cascade && abandoned.size() > 0)
        {
        throw new dbexcpException(15085);
        }
      if (optionOnly)
        {
        // Rewrites the row with option 0; the grant itself stays.
        getRow(grantee, grantor, false).updateRow();
        }
      else
        {
        row.deleteRow(KEYS[m_Kind]);
        }
      // Recursive revokes are full ones that delete their row before going deeper, so a cycle of
      // grants ends when a deleted grant is met again and returns false.
      for (collxnIEnumerator e = abandoned.elements(); e.hasMoreElements(); )
        {
        revoke(((int []) e.nextElement())[0], grantee, false, true);
        }
      return true;
      }

  //--------------------------------------------------------------------------
  // Revokes every grant in a privilege catalog to or from an authorization
  // id (a user or role being dropped), with what rests on them; RESTRICT
  // refuses when there is one (15085).
  //--------------------------------------------------------------------------

  public static void
  revokeAll(syscatCatalog catalog, int authId, boolean cascade)
    throws dbexcpException
      {
      // All rows are read first. A row that an earlier cascade has already removed makes revoke()
      // return false, which is ignored.
      collxnIEnumerator rows = catalog.selectRowArray(0).elements();
      while (rows.hasMoreElements())
        {
        syscatCatalog row = (syscatCatalog) rows.nextElement();
        int []parts = getParts(row);
        if (parts[0] == authId || parts[1] == authId)
          {
          // RESTRICT throws at the first matching row, before any grant has been revoked.
          if (!cascade)
            {
            throw new dbexcpException(15085);
            }
          // A full revoke with cascade: the grant goes, along with whatever rests on it.
          of(row).revoke(parts[0], parts[1], false, true);
          }
        }
      }
  }
