package com.taldevex.optmzr;

import com.taldevex.collxn.collxnVector;
import com.taldevex.exp.expInterface;

//------------------------------------------------------------------------------
// A plan for one table: the values of its start key (one a key column, in
// key order) with the conditions they come from, the values of its
// terminate key with the conditions that end the scan once FALSE, the
// tables its keys read (it is available when all are placed), the fraction
// of the table's rows its conditions let through, and whether the order it
// reads the rows in spares the sorts of GROUP BY, ORDER BY and the DISTINCT
// aggregates.
//------------------------------------------------------------------------------

public abstract class
optmzrTablePlan
implements optmzrITablePlan
  {
  optmzrTable m_Table;
  collxnVector m_StartKeyValues = new collxnVector();
  collxnVector m_StartExpressions = new collxnVector();
  collxnVector m_TerminateKeyValues = new collxnVector();
  collxnVector m_TerminateExpressions = new collxnVector();
  collxnVector m_DepTables = new collxnVector();
  /**
   * The tables in m_DepTables not yet placed. The plan is available at 0.
   */
  int m_Dependencies;
  /**
   * The product of the selectivities of the conditions used; 1 means all rows.
   */
  double m_Selectivity = 1;
  boolean m_GBSortNotNeeded;
  boolean m_OBSortNotNeeded;
  /**
   * Null until set. copyTo shares the object instead of copying it.
   */
  collxnVector m_AggDistinctSortsNotNeeded;

  //--------------------------------------------------------------------------

  public void
  setTable(optmzrTable table)
      {
      m_Table = table;
      }

  //--------------------------------------------------------------------------

  public optmzrTable
  getTable()
      {
      return m_Table;
      }

  //--------------------------------------------------------------------------

  public void
  addStartKeyValue(expInterface value)
      {
      // The n-th value is for the n-th key column, so values must be added in key order.
      m_StartKeyValues.addElement(value);
      }

  //--------------------------------------------------------------------------

  public void
  addStartExpression(expInterface condition)
      {
      m_StartExpressions.addElement(condition);
      }

  //--------------------------------------------------------------------------

  public void
  addTerminateKeyValue(expInterface value)
      {
      m_TerminateKeyValues.addElement(value);
      }

  //--------------------------------------------------------------------------

  public void
  addTerminateExpression(expInterface condition)
      {
      m_TerminateExpressions.addElement(condition);
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getStartKeyValues()
      {
      // This is the plan's own vector, so changes to it change the plan.
      return m_StartKeyValues;
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getTerminateExpressions()
      {
      return m_TerminateExpressions;
      }

  //--------------------------------------------------------------------------

  public boolean
  available()
      {
      return m_Dependencies == 0;
      }

  //--------------------------------------------------------------------------

  public void
  adjustDependency(int increment)
      {
      // There is no bound check: every -1 needs its +1 when the table is taken back, or the count
      // drifts.
      m_Dependencies += increment;
      }

  //--------------------------------------------------------------------------

  public void
  setGBSortNotNeeded(boolean notNeeded)
      {
      m_GBSortNotNeeded = notNeeded;
      }

  //--------------------------------------------------------------------------

  public boolean
  isGBSortNotNeeded()
      {
      return m_GBSortNotNeeded;
      }

  //--------------------------------------------------------------------------

  public void
  setOBSortNotNeeded(boolean notNeeded)
      {
      m_OBSortNotNeeded = notNeeded;
      }

  //--------------------------------------------------------------------------

  public boolean
  isOBSortNotNeeded()
      {
      return m_OBSortNotNeeded;
      }

  //--------------------------------------------------------------------------
  // One Boolean an aggregate: TRUE where the plan's order spares the sort of
  // a DISTINCT aggregate; null when none is known.
  //--------------------------------------------------------------------------

  public void
  setAggDistinctSortsNotNeeded(collxnVector notNeeded)
      {
      m_AggDistinctSortsNotNeeded = notNeeded;
      }

  //--------------------------------------------------------------------------
  // The rows of the table: its statistics, 100 when it has none.
  //--------------------------------------------------------------------------

  double
  getTableRows()
      {
      // Tables with statistics under 100 rows are also raised: 20 becomes 100.
      return Math.max(m_Table.getNumberOfRows(), 100);
      }

  //--------------------------------------------------------------------------

  public double
  getOutputRows()
      {
      // 1000 rows at 0.1 give 100.
      return getTableRows() * m_Selectivity;
      }

  //--------------------------------------------------------------------------
  // Reading every row.
  //--------------------------------------------------------------------------

  public double
  getCost()
      {
      // A full scan of 1000 rows costs 1000.
      return getTableRows();
      }
  }
