package com.taldevex.set;

import com.taldevex.bexp.bexpBase;
import com.taldevex.bexp.bexpInterface;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.ref.refTable;

//------------------------------------------------------------------------------
// A nested loop join: for each row of the left set, the right set is read
// from its start (its rows may depend on the left row's values). A row is
// a left row with a right row for which the join condition, if any, is
// TRUE. An outer join also gives a left row that has no such right row
// once, with the tables of the right set on their null row (every column
// NULL) for that row only.
//------------------------------------------------------------------------------

public class
setJoin
implements setInterface
  {
  private setInterface m_Left;
  private setInterface m_Right;
  private bexpInterface m_Condition;
  private boolean m_Outer;
  /**
   * The rows of its own table the referential actions of the last rows() deleted (ri.riSet).
   */
  protected collxnVector m_SelfReferencedRows;

  //--------------------------------------------------------------------------

  public
  setJoin(setInterface left, setInterface right, bexpInterface condition, boolean outer)
      {
      m_Left = left;
      m_Right = right;
      m_Condition = condition;
      m_Outer = outer;
      collxnVector tables = getTables(right);
      // Only for an outer join are the right side's tables marked as able to take a null row.
      for (int i = 0; outer && i < tables.size(); i++)
        {
        ((setOuterJoinInterface) tables.elementAt(i)).setNullInstantiatedFlag(true);
        }
      }

  //--------------------------------------------------------------------------

  public setInterface
  getLeft()
      {
      return m_Left;
      }

  //--------------------------------------------------------------------------
  // The right set, read again for each left row.
  //--------------------------------------------------------------------------

  public setInterface
  getJoinSet()
      {
      return m_Right;
      }

  //--------------------------------------------------------------------------
  // Puts the plan's sets in place of the two sides.
  //--------------------------------------------------------------------------

  public void
  setSides(setInterface left, setInterface right)
      {
      m_Left = left;
      m_Right = right;
      }

  //--------------------------------------------------------------------------
  // The ON condition of an outer join; null for an inner join, whose
  // condition the query block applies.
  //--------------------------------------------------------------------------

  public bexpInterface
  getCondition()
      {
      return m_Condition;
      }

  //--------------------------------------------------------------------------

  public boolean
  isOuter()
      {
      return m_Outer;
      }

  //--------------------------------------------------------------------------
  // The tables of a set of joins, scans and tables, left to right.
  //--------------------------------------------------------------------------

  public static collxnVector
  getTables(setInterface set)
      {
      collxnVector tables = new collxnVector();
      if (set instanceof setJoin)
        {
        tables.addElements(getTables(((setJoin) set).m_Left));
        tables.addElements(getTables(((setJoin) set).m_Right));
        }
      else
        {
        // Anything but a join or an index scan is taken to be a table itself.
        tables.addElement(set instanceof setIndexScan ? ((setIndexScan) set).getTable() : (refTable) set);
        }
      return tables;
      }

  //--------------------------------------------------------------------------
  // The rows of the statement's table that the referential actions of the
  // last rows() deleted, whose own child rows are still to be reached; null
  // for a join that runs no actions.
  //--------------------------------------------------------------------------

  public collxnVector
  getSelfReferencedRows()
      {
      return m_SelfReferencedRows;
      }

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  rows()
    throws dbexcpException
      {
      // Null for an inner join. setNullRow never reads it then, since it is only switched on for
      // an outer join.
      final collxnVector nullTables = m_Outer ? getTables(m_Right) : null;
      return new setRowsEnum(m_Left.rows())
        {
        private collxnIEnumerator m_RightRows;
        private boolean m_Matched;
        private boolean m_NullRow;

        public boolean
        hasMoreElements()
          throws dbexcpException
            {
            // Turns off the null row given by the last call before reading on, so the right tables
            // read real rows again.
            setNullRow(false);
            for (;;)
              {
              if (m_RightRows == null)
                {
                if (!m_Input.hasMoreElements())
                  {
                  return false;
                  }
                m_Input.nextElement();
                // A new read of the right set for each left row, whose rows may depend on the left
                // row's values.
                m_RightRows = m_Right.rows();
                // Reset for each left row, so that a null row is given once for every left row
                // that has no match.
                m_Matched = false;
                }
              if (m_RightRows.hasMoreElements())
                {
                m_RightRows.nextElement();
                // A join with no condition matches every right row.
                if (m_Condition != null)
                  {
                  m_Condition.evaluate();
                  }
                // UNKNOWN (NULL) counts as no match, the same as FALSE.
                if (m_Condition == null || Boolean.TRUE.equals(bexpBase.truth(m_Condition.getData())))
                  {
                  m_Matched = true;
                  return true;
                  }
                continue;
                }
              // The right rows are released before the next left row starts a new read of them.
              m_RightRows.releaseResources();
              m_RightRows = null;
              // A left row with no matching right row: in an outer join it is given once with the
              // null row, and then the loop goes on to the next left row on the next call.
              if (m_Outer && !m_Matched)
                {
                setNullRow(true);
                return true;
                }
              }
            }

        public void
        releaseResources()
          throws dbexcpException
            {
            // Turns off the null row first, so the right tables do not stay on their null row
            // after the join ends.
            setNullRow(false);
            if (m_RightRows != null)
              {
              m_RightRows.releaseResources();
              m_RightRows = null;
              }
            super.releaseResources();
            }

        private void
        setNullRow(boolean on)
            {
            // Acts only when the state changes, so repeated calls with the same value do nothing.
            if (m_NullRow != on)
              {
              m_NullRow = on;
              for (int i = 0; i < nullTables.size(); i++)
                {
                setOuterJoinInterface table = (setOuterJoinInterface) nullTables.elementAt(i);
                if (on)
                  {
                  table.setNullRow();
                  }
                else
                  {
                  table.unsetNullRow();
                  }
                }
              }
            }
        };
      }
  }
