package com.taldevex.table;

//------------------------------------------------------------------------------
// Logging of a table's inserts switched off in a transaction
// (transxnBase.setTableLogSwitch). The first insert after the switch starts
// a new row page, so that no page holds both logged and unlogged rows.
//------------------------------------------------------------------------------

public class
tableLogSwitch
  {
  /**
   * Starts true: the next insert after the switch is the first and must start a new row page.
   */
  private boolean m_FirstInsert = true;

  //--------------------------------------------------------------------------

  public boolean
  getFirstInsert()
      {
      return m_FirstInsert;
      }

  //--------------------------------------------------------------------------

  public void
  setFirstInsert(boolean firstInsert)
      {
      m_FirstInsert = firstInsert;
      }
  }
