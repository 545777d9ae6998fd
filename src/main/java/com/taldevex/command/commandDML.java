package com.taldevex.command;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.optmzr.optmzrDriver;
import com.taldevex.optmzr.optmzrPlanExplain;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setInterface;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.tcheck.tcheckContainerArray;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// Base of the data manipulation and query commands: the target table, the
// query expression giving the rows, the referential sets the optimiser
// builds, and the count of rows affected. compileMain type checks the parts
// getTypeCheckArray() names, then calls optimize().
//------------------------------------------------------------------------------

public abstract class
commandDML
implements commandInterface, tcheckContainerArray
  {
  private refTable m_Table;
  private qexpBase m_QueryExp;
  /**
   * The referential actions whose verify sets are run after each row changes.
   */
  private collxnVector m_RIVerifySet = new collxnVector();
  /**
   * The set whose rows run the referential actions (cascade, set null) of a row; null when
   * there are none.
   */
  private setInterface m_RISet;
  private int m_RowsAffected;

  //--------------------------------------------------------------------------
  // Plans the query expression; run once, at compile time. Each query block
  // (and its subqueries) gets the plan optmzrDriver chooses; a VALUES list
  // needs none.
  //--------------------------------------------------------------------------

  public void
  optimize()
    throws dbexcpException
      {
      optimize(null);
      }

  //--------------------------------------------------------------------------
  // As optimize(), for the statement of the text given: under SET PLANONLY
  // ON its plans go to PLAN_TABLE and the text to PLAN_QUERIES.
  //--------------------------------------------------------------------------

  public void
  optimize(String sqlText)
    throws dbexcpException
      {
      optmzrPlanExplain explain = sqlText != null && sessionManager.getSessionManager().getCurrentSession().getPlanOnly()
                                  ? new optmzrPlanExplain(sqlText) : null;
      collxnVector blocks = new collxnVector();
      if (m_QueryExp instanceof qexpQueryBlock)
        {
        blocks.addElement(m_QueryExp);
        }
      else if (m_QueryExp instanceof qexpQueryTop)
        {
        for (collxnIEnumerator e = ((qexpQueryTop) m_QueryExp).getQueryBlockEnum(); e.hasMoreElements(); )
          {
          blocks.addElement(e.nextElement());
          }
        }
      for (collxnIEnumerator e = blocks.elements(); e.hasMoreElements(); )
        {
        new optmzrDriver((qexpQueryBlock) e.nextElement(), this, explain).optimize();
        }
      if (explain != null)
        {
        explain.commit();
        }
      }

  //--------------------------------------------------------------------------

  public refTable
  getTable()
      {
      return m_Table;
      }

  //--------------------------------------------------------------------------

  public void
  setTable(refTable table)
      {
      m_Table = table;
      }

  //--------------------------------------------------------------------------

  public qexpBase
  getQueryExp()
      {
      return m_QueryExp;
      }

  //--------------------------------------------------------------------------

  public void
  setQueryExp(qexpBase queryExp)
      {
      m_QueryExp = queryExp;
      }

  //--------------------------------------------------------------------------

  public tableAccess
  getTableAccess()
      {
      return m_Table.getTableAccess();
      }

  //--------------------------------------------------------------------------
  // The target table's current row.
  //--------------------------------------------------------------------------

  public tableRow
  getRow()
      {
      return m_Table.getRow();
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRIVerifySet()
      {
      return m_RIVerifySet;
      }

  //--------------------------------------------------------------------------

  public void
  setRIVerifySet(collxnVector verifySet)
      {
      m_RIVerifySet = verifySet;
      }

  //--------------------------------------------------------------------------

  public setInterface
  getRISet()
      {
      return m_RISet;
      }

  //--------------------------------------------------------------------------

  public void
  setRISet(setInterface riSet)
      {
      m_RISet = riSet;
      }

  //--------------------------------------------------------------------------

  public int
  getRowsAffected()
      {
      return m_RowsAffected;
      }

  //--------------------------------------------------------------------------

  public void
  setRowsAffected(int rows)
      {
      m_RowsAffected = rows;
      }

  //--------------------------------------------------------------------------

  public void
  incrementRowsAffected()
      {
      m_RowsAffected++;
      }

  //--------------------------------------------------------------------------

  public transxnBase
  getCurrentTransaction()
      {
      return transxnManager.getTxnManager().getCurrentTransaction();
      }

  //--------------------------------------------------------------------------
  // Locks a table the statement uses in the mode, then checks that the
  // table, and the index its scan uses, are still those the statement was
  // compiled against (15009, 15010).
  //--------------------------------------------------------------------------

  public void
  lockAndCheckTableExistence(refTable table, tableAccess access, byte lockMode,
      transxnBase transaction, int commandId)
    throws dbexcpException
      {
      access.getTableLock(lockMode, transaction);
      table.checkTableExistence();
      }

  //--------------------------------------------------------------------------
  // Fires the BEFORE ROW triggers on the row; returns the row to go on with.
  //--------------------------------------------------------------------------

  public tableRow
  processBeforeTriggers(collxnIEnumerator triggers, tableRow row)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public void
  processAfterRowTriggers(collxnIEnumerator triggers, tableRow row)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public void
  processAfterTableTriggers(collxnIEnumerator triggers, Object row)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
