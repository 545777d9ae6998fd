package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.set.setInterface;

//------------------------------------------------------------------------------
// One referential constraint as a statement applies it to a changed row:
// the action (an riConstants code: a check that a matching row does or does
// not exist, or the change of the matching child rows), the child and
// parent tables, the set that finds the matching rows, and, for SET NULL or
// SET DEFAULT, the assignments to the child's columns (null to delete the
// child rows).
//------------------------------------------------------------------------------

public class
refReferentialAction
  {
  private int m_Action;
  private refTable m_ChildRefTable;
  private refTable m_ParentRefTable;
  /**
   * Finds the rows matching the changed row; m_Action says whether they must exist, must not
   * exist, or are changed.
   */
  private setInterface m_VerifySet;
  private collxnVector m_Assigns;

  //--------------------------------------------------------------------------

  public
  refReferentialAction(int action, refTable child, refTable parent, setInterface verifySet,
      collxnVector assigns)
      {
      // Kept as given. A null assigns vector marks the action as deleting the child rows, and
      // getAssigns() reports it so.
      m_Action = action;
      m_ChildRefTable = child;
      m_ParentRefTable = parent;
      m_VerifySet = verifySet;
      m_Assigns = assigns;
      }

  //--------------------------------------------------------------------------

  public int
  getAction()
      {
      return m_Action;
      }

  //--------------------------------------------------------------------------

  public refTable
  getChildRefTable()
      {
      return m_ChildRefTable;
      }

  //--------------------------------------------------------------------------

  public refTable
  getParentRefTable()
      {
      return m_ParentRefTable;
      }

  //--------------------------------------------------------------------------

  public setInterface
  getVerifySet()
      {
      return m_VerifySet;
      }

  //--------------------------------------------------------------------------
  // expAssigns; null when the action deletes.
  //--------------------------------------------------------------------------

  public collxnVector
  getAssigns()
      {
      return m_Assigns;
      }
  }
