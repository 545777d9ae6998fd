package com.taldevex.setcmd;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.parse.parseConstants;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// A SET of a session setting, its form the keyword after SET: PLANONLY sets
// the session's plan-only flag; TRANSACTION the current transaction's
// read-only and serializable flags (those named; they last until it ends);
// PATH the session's path; SCHEMA its current schema, first on its path;
// ROLE its current role (the definer resolves the role's id; NONE: no role,
// id 0).
//------------------------------------------------------------------------------

public class
setcmdCommand
implements commandInterface, parseConstants
  {
  /**
   * The token type of the word after SET; execute treats any form other than PLANONLY,
   * TRANSACTION, PATH and SCHEMA as ROLE.
   */
  private int m_Form;
  /**
   * PLANONLY: on; TRANSACTION: read only; null: unchanged.
   */
  private Boolean m_Flag;
  /**
   * TRANSACTION: true for REPEATABLE READ or SERIALIZABLE; null: unchanged.
   */
  private Boolean m_Serializable;
  /**
   * The schema names (PATH, SCHEMA) or the role name (ROLE).
   */
  private collxnVector m_Names = new collxnVector();
  /**
   * Stays 0 for NONE, because the definer sets it only for a named role.
   */
  private int m_RoleId;

  //--------------------------------------------------------------------------

  setcmdCommand(int form)
      {
      m_Form = form;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.SETCMD;
      }

  //--------------------------------------------------------------------------

  int
  getForm()
      {
      return m_Form;
      }

  //--------------------------------------------------------------------------

  void
  setFlag(Boolean flag)
      {
      m_Flag = flag;
      }

  //--------------------------------------------------------------------------

  void
  setSerializable(Boolean serializable)
      {
      m_Serializable = serializable;
      }

  //--------------------------------------------------------------------------

  collxnVector
  getNames()
      {
      return m_Names;
      }

  //--------------------------------------------------------------------------

  void
  setRoleId(int roleId)
      {
      m_RoleId = roleId;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
      {
      session current = sessionManager.getSessionManager().getCurrentSession();
      switch (m_Form)
        {
        case PLANONLY:
          // The parser always sets the flag for PLANONLY, so it is never null here.
          current.setPlanOnly(m_Flag.booleanValue());
          break;
        case TRANSACTION:
          transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
          // A mode the statement did not name stays null and leaves the transaction as it is.
          if (m_Flag != null)
            {
            txn.setReadOnly(m_Flag.booleanValue());
            }
          if (m_Serializable != null)
            {
            txn.setSerializable(m_Serializable.booleanValue());
            }
          break;
        case PATH:
          current.setCurrentPath(m_Names);
          break;
        case SCHEMA:
          // the schema goes first on the path, along which unqualified names
          // are found
          String name = (String) m_Names.elementAt(0);
          // Example: with path A, B, C, SET SCHEMA B gives B, A, C and SET SCHEMA D gives D, A, B,
          // C. The schema appears only once.
          collxnVector path = new collxnVector();
          path.addElement(name);
          for (int i = 0; i < current.getCurrentPath().size(); i++)
            {
            if (!name.equals(current.getCurrentPath().elementAt(i)))
              {
              path.addElement(current.getCurrentPath().elementAt(i));
              }
            }
          current.setSchemaName(name);
          current.setCurrentPath(path);
          break;
        default:
          // Role id 0 (NONE) clears the role name; any other id keeps the name as written.
          current.setCurrentRoleName(m_RoleId == 0 ? null : (String) m_Names.elementAt(0));
          current.setCurrentRoleId(m_RoleId);
        }
      }
  }
