package com.taldevex.update;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expAssign;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

//------------------------------------------------------------------------------
// UPDATE: for each row its query block chooses, the assignments are
// computed from the row (cast and fitted to their columns: 25201 for a
// string too long, 25203 for a number out of range, 25204 for NULL in a NOT
// NULL column), then the row is rewritten with the new values, which must
// keep the table's rules (verifyRow). Refused in
// a read-only transaction (25417) or on a table whose logging the
// transaction switched (25418); an error undoes the statement's changes.
// The rows affected are the rows updated.
//------------------------------------------------------------------------------

public class
updateCommand
extends commandDML
  {
  /**
   * The expColumns set, in the statement's order.
   */
  private collxnVector m_ColumnList = new collxnVector();
  private collxnVector m_Assignments = new collxnVector();

  //--------------------------------------------------------------------------

  public collxnVector
  getColumnList()
      {
      return m_ColumnList;
      }

  //--------------------------------------------------------------------------
  // The expAssigns, one a column set.
  //--------------------------------------------------------------------------

  public collxnVector
  getAssignments()
      {
      return m_Assignments;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.UPDATE;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      tableAccess access = getTableAccess();
      qexpQueryBlock block = (qexpQueryBlock) getQueryExp();
      transxnBase transaction = getCurrentTransaction();
      // Both refusals happen before setStmtBeginLSN and the try, so a refused statement neither
      // rolls back nor releases anything.
      if (transaction.isReadOnly())
        {
        throw new dbexcpException(25417);
        }
      if (transaction.getTableLogSwitch(access.getPageId()) != null)
        {
        throw new dbexcpException(25418);
        }
      // Set before any row is touched, so a statement rollback covers every row this statement
      // changes.
      transaction.setStmtBeginLSN();
      collxnIEnumerator rows = null;
      try
        {
        // Reset inside the try because the finally reads the count to decide whether to release
        // the table lock.
        setRowsAffected(0);
        access.prepareForUpdate();
        lockAndCheckTableExistence(getTable(), access, (byte) 2, transaction, commandConstants.UPDATE);
        lockRITables(transaction);
        block.lockTablesInQueryBlock(block, false, transaction);
        rows = block.rows();
        while (rows.hasMoreElements())
          {
          rows.nextElement();
          // For tables whose organisation type is not 2, the row lock is promoted before the row
          // changes.
          if (getTable().getTableDef().getTableOrgType() != 2)
            {
            access.promoteRowLock();
            }
          tableRow row = getRow();
          for (int i = 0; i < m_Assignments.size(); i++)
            {
            expAssign assign = (expAssign) m_Assignments.elementAt(i);
            assign.evaluate();
            // Copied, so the row keeps its own value whatever later happens to the assignment's
            // result buffer.
            row.setFieldUpdateValue(assign.getColumnId(), assign.getResultBuffer().makeCopy());
            }
          collxnIEnumerator triggers = block.getBTriggerConstraints().elements();
          if (triggers.hasMoreElements())
            {
            // The row that the before triggers return is the one the after-row triggers receive.
            row = processBeforeTriggers(triggers, row);
            }
          access.updateRow(transaction);
          // Checked after the write. A failure throws, and the catch undoes every row of the
          // statement.
          verifyRow();
          triggers = block.getARowTriggerConstraints().elements();
          if (triggers.hasMoreElements())
            {
            processAfterRowTriggers(triggers, row);
            }
          // Counts only rows that passed verification and their after-row triggers.
          incrementRowsAffected();
          }
        collxnIEnumerator triggers = block.getATableTriggerConstraints().elements();
        if (triggers.hasMoreElements())
          {
          // Table triggers run once, after all rows, even when no row was updated.
          processAfterTableTriggers(triggers, null);
          }
        }
      catch (dbexcpException e)
        {
        // Only dbexcpException undoes the statement before being rethrown; other exceptions skip
        // this rollback.
        recoveryManager.getRecoveryManager().rollbackStmt();
        throw e;
        }
      finally
        {
        if (rows != null)
          {
          rows.releaseResources();
          }
        // Outside serializable isolation, locks are released at statement end, and the table lock
        // only when no row was updated. Under serializable, none are released here.
        if (!transaction.isSerializable())
          {
          if (getRowsAffected() == 0)
            {
            access.releaseTableLock();
            }
          block.releaseLocksInQueryBlock(block);
          }
        // Runs on success and on error alike.
        access.releaseResources();
        block.releaseTablesInQueryBlock(block);
        }
      }

  //--------------------------------------------------------------------------
  // The block (its conditions), then the assignments.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      return new Object[]{getQueryExp(), m_Assignments};
      }
  }
