package com.taldevex.command;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defSchemaObjectName;
import com.taldevex.def.defUserName;
import com.taldevex.dt.dtBoolean;
import com.taldevex.parse.parseToken;
import com.taldevex.ref.refTable;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.syscat.syscatUsers;

//------------------------------------------------------------------------------
// What a GRANT or REVOKE names: the privileges (tokens, in order) with their
// column lists, the object and its kind, or else the roles; the grantees, the
// grant (admin) option and the grantor. The column lists line up with the
// privileges as parseGrantRevoke adds them; for a routine the last list holds
// the expRoutine.
//------------------------------------------------------------------------------

public class
commandGrantRevoke
  {
  /**
   * Tokens in the order parsed; m_PrivColumns lines up with them by index.
   */
  private collxnVector m_Privileges = new collxnVector();
  /**
   * Element i is the column list of privilege i.
   */
  private collxnVector m_PrivColumns = new collxnVector();
  private boolean m_AllPrivileges;
  /**
   * A keyword code: TABLE, FUNCTION, PROCEDURE or ROUTINE.
   */
  private int m_PrivObjectType;
  private defSchemaObjectName m_PrivObjectName;
  private refTable m_RefTable;
  private defUserName m_GrantorName;
  /**
   * Set only by determineGrantor; 0 until it runs.
   */
  private int m_GrantorId;
  /**
   * The role names (defUserName) when roles are granted, else null.
   */
  private collxnVector m_Roles;
  /**
   * Replaced, not merged, by setGrantees.
   */
  private collxnVector m_Grantees = new collxnVector();
  /**
   * WITH GRANT (ADMIN) OPTION of a GRANT; GRANT (ADMIN) OPTION FOR of a REVOKE.
   */
  private boolean m_WithOption;

  //--------------------------------------------------------------------------

  public void
  addPrivilegeType(parseToken privilege)
      {
      m_Privileges.addElement(privilege);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getPrivilegesList()
      {
      return m_Privileges;
      }

  //--------------------------------------------------------------------------

  public void
  addPrivColumns(collxnVector columns)
      {
      // Calls must pair one for one with addPrivilegeType, in the same order, so indexes keep
      // lining up.
      m_PrivColumns.addElement(columns);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getPrivColumns()
      {
      return m_PrivColumns;
      }

  //--------------------------------------------------------------------------

  public boolean
  getAllPrivileges()
      {
      return m_AllPrivileges;
      }

  //--------------------------------------------------------------------------

  public void
  setAllPrivileges(boolean allPrivileges)
      {
      m_AllPrivileges = allPrivileges;
      }

  //--------------------------------------------------------------------------

  public int
  getPrivObjectType()
      {
      return m_PrivObjectType;
      }

  //--------------------------------------------------------------------------

  public void
  setPrivObjectType(int objectType)
      {
      m_PrivObjectType = objectType;
      }

  //--------------------------------------------------------------------------
  // A routine name, or a table's defTableName.
  //--------------------------------------------------------------------------

  public defSchemaObjectName
  getPrivObjectName()
      {
      return m_PrivObjectName;
      }

  //--------------------------------------------------------------------------

  public void
  setPrivObjectName(defSchemaObjectName objectName)
      {
      m_PrivObjectName = objectName;
      }

  //--------------------------------------------------------------------------

  public refTable
  getRefTable()
      {
      return m_RefTable;
      }

  //--------------------------------------------------------------------------

  public void
  setRefTable(refTable table)
      {
      m_RefTable = table;
      }

  //--------------------------------------------------------------------------

  public defUserName
  getGrantorName()
      {
      return m_GrantorName;
      }

  //--------------------------------------------------------------------------

  public void
  setGrantorName(defUserName grantorName)
      {
      m_GrantorName = grantorName;
      }

  //--------------------------------------------------------------------------

  public int
  getGrantorId()
      {
      return m_GrantorId;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRoles()
      {
      return m_Roles;
      }

  //--------------------------------------------------------------------------

  public void
  setRoles(collxnVector roles)
      {
      m_Roles = roles;
      }

  //--------------------------------------------------------------------------
  // The grantee names (defUserName), users or roles.
  //--------------------------------------------------------------------------

  public collxnVector
  getGrantees()
      {
      return m_Grantees;
      }

  //--------------------------------------------------------------------------

  public void
  setGrantees(collxnVector grantees)
      {
      m_Grantees = grantees;
      }

  //--------------------------------------------------------------------------

  public boolean
  getWithOption()
      {
      return m_WithOption;
      }

  //--------------------------------------------------------------------------

  public void
  setWithOption(boolean withOption)
      {
      m_WithOption = withOption;
      }

  //--------------------------------------------------------------------------
  // Resolves the grantor name to its authorization id: CURRENT_USER is the
  // session's user (the name is replaced by the user's), another name a
  // user, else a role (the catalog's error when it is neither). isRole is
  // set to whether the grantor is a role.
  //--------------------------------------------------------------------------

  public void
  determineGrantor(dtBoolean isRole)
    throws dbexcpException
      {
      // Compared exactly: only the upper-case text CURRENT_USER means the session's user.
      String name = m_GrantorName.getUserName().getStringValue();
      boolean role = false;
      // A CURRENT_USER grantor is always a user, so role stays false.
      if (name.equals("CURRENT_USER"))
        {
        session current = sessionManager.getSessionManager().getCurrentSession();
        m_GrantorId = current.getUserId();
        // The name is replaced with the session user's own name, so later steps see the real user.
        m_GrantorName = new defUserName(null, new parseToken(current.getUserName()));
        }
      else
        {
        syscatUsers user = new syscatUsers();
        user.putUserName(name);
        // A name not found as a user is taken as a role. getRoleId raises the catalog's error when
        // it is neither.
        role = !user.selectRow(syscatUsers.KEYS);
        m_GrantorId = role ? syscatStatic.getRoleId(name) : user.getUserId();
        }
      // Written back to the caller's dtBoolean as one byte: 1 for a role, 0 for a user.
      isRole.setBufferRange(new bufferRange(new byte[]{(byte) (role ? 1 : 0)}));
      }
  }
