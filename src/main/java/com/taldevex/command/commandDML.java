package com.taldevex.command;

import com.taldevex.bexp.bexpBase;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.optmzr.optmzrDriver;
import com.taldevex.optmzr.optmzrPlanExplain;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refReferentialAction;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTrigger;
import com.taldevex.ri.riConstants;
import com.taldevex.ri.riSet;
import com.taldevex.session.sessionManager;
import com.taldevex.set.setIndexScan;
import com.taldevex.set.setInterface;
import com.taldevex.set.setJoin;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableIndexMap;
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
  /**
   * A qexpQueryBlock, a qexpQueryTop of blocks, or a VALUES list. Triggers and check constraints
   * are read from it at run time.
   */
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
  /**
   * The caller resets it with setRowsAffected; nothing here clears it between runs.
   */
  private int m_RowsAffected;
  /**
   * The tables an INSERT or UPDATE reads to verify its rows, locked to read as it starts.
   */
  private collxnVector m_RITables = new collxnVector();

  //--------------------------------------------------------------------------
  // Plans the query expression; run once, at compile time. Each query block
  // (and its subqueries) gets the plan optmzrDriver chooses; a VALUES list
  // needs none. A statement changing a table gets the rules of the table
  // (riSet.define) and its triggers (refTrigger.define).
  //--------------------------------------------------------------------------

  public void
  optimize()
    throws dbexcpException
      {
      // With no text, plans are never written out, whatever SET PLANONLY says.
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
      // Plans are written only when a text is given and the current session has plan-only on.
      optmzrPlanExplain explain = sqlText != null && sessionManager.getSessionManager().getCurrentSession().getPlanOnly()
                                  ? new optmzrPlanExplain(sqlText) : null;
      collxnVector blocks = new collxnVector();
      // Neither a block nor a top, as with a VALUES list, leaves the list empty: nothing is
      // planned.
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
        // Every block shares the one explain, so all of a statement's plans go out together.
        new optmzrDriver((qexpQueryBlock) e.nextElement(), this, explain).optimize();
        }
      if (explain != null)
        {
        // Committed once, after every block is planned.
        explain.commit();
        }
      // Only SELECT skips this; INSERT, UPDATE, DELETE and any other command id get rules and
      // triggers.
      if (getCommandId() != commandConstants.SELECT)
        {
        riSet.define(this);
        refTrigger.define(this);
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
  // compiled against (15009, 15010). A table locked to be changed (mode 2)
  // keeps its indexes up with its rows. The statement's table: the statement
  // starts, its BEFORE STATEMENT triggers fire.
  //--------------------------------------------------------------------------

  public void
  lockAndCheckTableExistence(refTable table, tableAccess access, byte lockMode,
      transxnBase transaction, int commandId)
    throws dbexcpException
      {
      // The existence check runs only after the lock is held, under the lock the statement goes on
      // with.
      access.getTableLock(lockMode, transaction);
      table.checkTableExistence();
      if (lockMode == 2)
        {
        // The index map is rebuilt from the table's current definition on every lock to change.
        access.setIndexMap(new tableIndexMap(table.getTableDef().indexes()));
        }
      // table == m_Table is tested each round. For any other table, such as the ones lockRITables
      // locks, no trigger fires.
      for (collxnIEnumerator e = m_QueryExp.getBTriggerConstraints().elements(); table == m_Table
           && e.hasMoreElements(); )
        {
        refTrigger trigger = (refTrigger) e.nextElement();
        // Row triggers are skipped here; processBeforeTriggers fires them per row.
        if (!trigger.isRowTrigger())
          {
          trigger.fire();
          }
        }
      }

  //--------------------------------------------------------------------------

  public collxnVector
  getRITables()
      {
      return m_RITables;
      }

  //--------------------------------------------------------------------------

  public void
  lockRITables(transxnBase transaction)
    throws dbexcpException
      {
      // Each table is locked in mode 1 (read) and checked as for a SELECT.
      for (collxnIEnumerator e = m_RITables.elements(); e.hasMoreElements(); )
        {
        refTable table = (refTable) e.nextElement();
        lockAndCheckTableExistence(table, table.getTableAccess(), (byte) 1, transaction, commandConstants.SELECT);
        }
      }

  //--------------------------------------------------------------------------
  // Checks the row the statement inserted or updated, the table's current
  // row: a CHECK condition FALSE for it is error 85001; a foreign key
  // without its parent, or a changed parent key still referenced, 85000.
  //--------------------------------------------------------------------------

  public void
  verifyRow()
    throws dbexcpException
      {
      // Only a FALSE result fails the row. TRUE and an unknown (null) truth both pass.
      for (collxnIEnumerator e = m_QueryExp.getCheckConstraints().elements(); e.hasMoreElements(); )
        {
        expInterface check = (expInterface) e.nextElement();
        check.evaluate();
        if (Boolean.FALSE.equals(bexpBase.truth(check.getData())))
          {
          // The message gets the schema name, then the table name.
          throw new dbexcpException(85001, new Object[]{m_Table.getSchemaName().getStringValue(),
              m_Table.getTableName().getStringValue()});
          }
        }
      for (collxnIEnumerator e = m_RIVerifySet.elements(); e.hasMoreElements(); )
        {
        refReferentialAction action = (refReferentialAction) e.nextElement();
        // When any operand of the key is null, the action is not looked up at all.
        if (!((setIndexScan) ((setJoin) action.getVerifySet()).getJoinSet()).isAnyNullSourceOperand())
          {
          collxnIEnumerator rows = action.getVerifySet().rows();
          // Only whether one row exists matters, so the scan is released at once.
          boolean found = rows.hasMoreElements();
          rows.releaseResources();
          // VERIFYEXISTS fails when no row is found. Any other action fails when a row is found,
          // such as a changed parent key still referenced.
          if (found != (action.getAction() == riConstants.RI_VERIFYEXISTS))
            {
            throw riSet.violation(action);
            }
          }
        }
      }

  //--------------------------------------------------------------------------
  // Fires the BEFORE ROW triggers on the row (the table's current row);
  // returns the row to go on with.
  //--------------------------------------------------------------------------

  public tableRow
  processBeforeTriggers(collxnIEnumerator triggers, tableRow row)
    throws dbexcpException
      {
      // The whole enumeration is consumed. Statement triggers in it are skipped, as
      // lockAndCheckTableExistence fires those.
      while (triggers.hasMoreElements())
        {
        refTrigger trigger = (refTrigger) triggers.nextElement();
        if (trigger.isRowTrigger())
          {
          trigger.fire();
          }
        }
      // The triggers work on the table's current row, so the row given is returned as it is.
      return row;
      }

  //--------------------------------------------------------------------------

  public void
  processAfterRowTriggers(collxnIEnumerator triggers, tableRow row)
    throws dbexcpException
      {
      // After row triggers go through the same loop as table triggers.
      processAfterTableTriggers(triggers, row);
      }

  //--------------------------------------------------------------------------

  public void
  processAfterTableTriggers(collxnIEnumerator triggers, Object row)
    throws dbexcpException
      {
      // Fires every trigger given, whatever its kind; the caller chooses which triggers to pass.
      while (triggers.hasMoreElements())
        {
        ((refTrigger) triggers.nextElement()).fire();
        }
      }
  }
