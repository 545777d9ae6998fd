/*
 * Keeps a connection's state in plain fields that callers set and read through accessors. No
 * setter checks or copies what it is given, and the getters of the path and the warnings return
 * the held vectors themselves, so a caller changing one changes the session's. The name and id of
 * the role, and of the database owner, are stored apart and are set by separate calls.
 */
package com.taldevex.session;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;

//------------------------------------------------------------------------------
// A connection's state: its user, current schema, path and role, and the
// transaction it runs.
//------------------------------------------------------------------------------

public class
session
  {
  private String m_UserName;
  private String m_Password;
  private int m_UserId;
  private String m_SchemaName;
  /**
   * Starts as an empty vector, not null; setCurrentPath replaces it with whatever vector it is
   * given, null included.
   */
  private collxnVector m_CurrentPath = new collxnVector();
  /**
   * The role's id and name are set by separate calls, neither updating the other, so a caller must
   * set both to keep them matching.
   */
  private int m_CurrentRoleId;
  private String m_CurrentRoleName;
  private String m_DBOwnerName;
  private int m_DBOwnerId;
  /**
   * The name of the database the session works on.
   */
  private Object m_CacheContext;
  /**
   * Warnings of the statement running now.
   */
  private collxnVector m_Warnings = new collxnVector();
  /**
   * Replaced whole by setCurrentTransaction, which only assigns: the session does not end, commit
   * or roll back a transaction it drops.
   */
  private transxnBase m_CurrentTransaction;
  /**
   * SET PLANONLY ON: the optimiser explains the plans of the queries it
   * compiles into PLAN_TABLE (optmzrPlanExplain).
   */
  private boolean m_PlanOnly;

  //--------------------------------------------------------------------------
  // The session's transaction (see transxnManager.getCurrentTransaction),
  // null while none is going on.
  //--------------------------------------------------------------------------

  public transxnBase
  getCurrentTransaction()
      {
      return m_CurrentTransaction;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentTransaction(transxnBase txn)
      {
      m_CurrentTransaction = txn;
      }

  //--------------------------------------------------------------------------

  public boolean
  getPlanOnly()
      {
      return m_PlanOnly;
      }

  //--------------------------------------------------------------------------

  public void
  setPlanOnly(boolean planOnly)
      {
      m_PlanOnly = planOnly;
      }

  //--------------------------------------------------------------------------

  public void
  addSQLStatementWarning(dbexcpException warning)
      {
      // Appends in the order warnings arrive, duplicates kept; nothing here empties the list.
      m_Warnings.addElement(warning);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getSQLStatementWarnings()
      {
      // The live vector, not a copy: a caller clearing or adding to it changes the session's
      // warnings.
      return m_Warnings;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getCurrentPath()
      {
      // The held vector itself; changes made through it change the session's path.
      return m_CurrentPath;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentPath(collxnVector path)
      {
      // Keeps the caller's vector, so later changes the caller makes to it still show in the
      // session.
      m_CurrentPath = path;
      }

  //--------------------------------------------------------------------------

  public int
  getCurrentRoleId()
      {
      return m_CurrentRoleId;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentRoleId(int roleId)
      {
      m_CurrentRoleId = roleId;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentRoleName(String roleName)
      {
      m_CurrentRoleName = roleName;
      }

  //--------------------------------------------------------------------------

  public String
  getCurrentSchemaName()
      {
      // Null until setSchemaName is called; both methods work on the one field.
      return m_SchemaName;
      }

  //--------------------------------------------------------------------------

  public void
  setSchemaName(String schemaName)
      {
      m_SchemaName = schemaName;
      }

  //--------------------------------------------------------------------------

  public int
  getUserId()
      {
      // 0 until setUserId is called, as a Java int field starts.
      return m_UserId;
      }

  //--------------------------------------------------------------------------

  public void
  setUserId(int userId)
      {
      m_UserId = userId;
      }

  //--------------------------------------------------------------------------

  public String
  getUserName()
      {
      return m_UserName;
      }

  //--------------------------------------------------------------------------

  public void
  setUserName(String userName)
      {
      m_UserName = userName;
      }

  //--------------------------------------------------------------------------

  public String
  getPassword()
      {
      return m_Password;
      }

  //--------------------------------------------------------------------------

  public void
  setPassword(String password)
      {
      m_Password = password;
      }

  //--------------------------------------------------------------------------
  // The user id of the database's owner, who has the rights of a DBA.
  //--------------------------------------------------------------------------

  public int
  getDBOwnerId()
      {
      return m_DBOwnerId;
      }

  //--------------------------------------------------------------------------

  public void
  setDBOwnerId(int ownerId)
      {
      // Set apart from the owner's name; setDBOwnerName does not change this id.
      m_DBOwnerId = ownerId;
      }

  //--------------------------------------------------------------------------

  public void
  setDBOwnerName(String ownerName)
      {
      m_DBOwnerName = ownerName;
      }

  //--------------------------------------------------------------------------

  public void
  setCacheContext(Object context)
      {
      m_CacheContext = context;
      }
  }
