package com.taldevex.optmzr;

import com.taldevex.def.defIndex;

//------------------------------------------------------------------------------
// A scan of an index from its start key (from the first entry when it has
// none) in key order, reading each entry's row, or the key alone when the
// index holds every column the query reads (index only); it ends at the
// first row for which a terminate condition is FALSE. Its type is that of
// the condition it was made for (1 =, 2 >, 3 >=, 4 <, 5 <=, 7 LIKE).
//------------------------------------------------------------------------------

public class
optmzrPlanIndexScan
extends optmzrTablePlan
  {
  private int m_Type;
  private defIndex m_Index;
  private boolean m_IndexOnly;
  /**
   * The key column holding the range condition of the start key; -1 for none.
   */
  private int m_StartKeyRangePredPos = -1;

  //--------------------------------------------------------------------------

  public void
  setType(int type)
      {
      m_Type = type;
      }

  //--------------------------------------------------------------------------

  public void
  setIndex(defIndex index)
      {
      m_Index = index;
      }

  //--------------------------------------------------------------------------

  public defIndex
  getDefIndex()
      {
      return m_Index;
      }

  //--------------------------------------------------------------------------

  public void
  setIndexOnly(boolean indexOnly)
      {
      m_IndexOnly = indexOnly;
      }

  //--------------------------------------------------------------------------

  public boolean
  isIndexOnly()
      {
      return m_IndexOnly;
      }

  //--------------------------------------------------------------------------

  public int
  getStartKeyRangePredPos()
      {
      return m_StartKeyRangePredPos;
      }

  //--------------------------------------------------------------------------

  public void
  setStartKeyRangePredPos(int position)
      {
      m_StartKeyRangePredPos = position;
      }

  //--------------------------------------------------------------------------
  // Whether the condition reads a table this plan does not yet wait for.
  //--------------------------------------------------------------------------

  public boolean
  predIntroducesNewDependency(optmzrPredicate predicate)
      {
      for (int i = 0; i < predicate.getDepTables().size(); i++)
        {
        // A plan that already waits for every table the condition reads gains no dependency from
        // it.
        if (optmzrDriver.indexOf(m_DepTables, predicate.getDepTables().elementAt(i)) < 0)
          {
          return true;
          }
        }
      return false;
      }

  //--------------------------------------------------------------------------
  // The plan now uses the condition: it waits for the tables the condition
  // reads, and lets through the condition's share of the rows.
  //--------------------------------------------------------------------------

  public void
  addPredicateDependencies(optmzrPredicate predicate)
      {
      // This multiplies even when no table is new: two = conditions give 0.1 * 0.1 = 0.01 of the
      // rows.
      m_Selectivity *= predicate.getSelectivity();
      for (int i = 0; i < predicate.getDepTables().size(); i++)
        {
        optmzrTable table = (optmzrTable) predicate.getDepTables().elementAt(i);
        if (optmzrDriver.indexOf(m_DepTables, table) < 0)
          {
          // Each table is kept once. The count goes up and the plan is registered with the table,
          // so that placing the table can count it down.
          m_DepTables.addElement(table);
          m_Dependencies++;
          table.addDependentPlan(this);
          }
        }
      }

  //--------------------------------------------------------------------------
  // Makes the other plan a copy of this one (its own vectors).
  //--------------------------------------------------------------------------

  public void
  copyTo(optmzrPlanIndexScan plan)
      {
      plan.m_Table = m_Table;
      plan.m_Type = m_Type;
      plan.m_Index = m_Index;
      plan.m_IndexOnly = m_IndexOnly;
      plan.m_StartKeyRangePredPos = m_StartKeyRangePredPos;
      // The values are appended, so the other plan should be new with empty vectors; any old
      // entries would stay in front.
      plan.m_StartKeyValues.addElements(m_StartKeyValues);
      plan.m_StartExpressions.addElements(m_StartExpressions);
      plan.m_TerminateKeyValues.addElements(m_TerminateKeyValues);
      plan.m_TerminateExpressions.addElements(m_TerminateExpressions);
      plan.m_Selectivity = m_Selectivity;
      plan.m_GBSortNotNeeded = m_GBSortNotNeeded;
      plan.m_OBSortNotNeeded = m_OBSortNotNeeded;
      // The same vector object is then shared by both plans.
      plan.m_AggDistinctSortsNotNeeded = m_AggDistinctSortsNotNeeded;
      // The copy registers with each table itself, so placing a table counts down both plans.
      for (int i = 0; i < m_DepTables.size(); i++)
        {
        ((optmzrTable) m_DepTables.elementAt(i)).addDependentPlan(plan);
        }
      plan.m_DepTables.addElements(m_DepTables);
      // The count is copied as it stands, not recounted from m_DepTables: tables already placed
      // stay counted down.
      plan.m_Dependencies = m_Dependencies;
      }

  //--------------------------------------------------------------------------
  // Reading the entries in the key range, then their rows (no rows when the
  // index holds the columns).
  //--------------------------------------------------------------------------

  public double
  getCost()
      {
      // With no key it reads every entry: 1000 rows cost 2000, or 1000 index only. With a key it
      // is 1 for the seek plus the rows passed: 1000 rows at 0.1 give 1 + 100 * 2 = 201.
      return m_StartKeyValues.isEmpty() && m_TerminateKeyValues.isEmpty()
             ? getTableRows() * (m_IndexOnly ? 1 : 2) : 1 + getOutputRows() * (m_IndexOnly ? 1 : 2);
      }
  }
