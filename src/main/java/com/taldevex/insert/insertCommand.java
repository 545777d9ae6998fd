package com.taldevex.insert;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expAssign;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.table.tableAccess;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;

//------------------------------------------------------------------------------
// INSERT INTO table VALUES ... | query: the query expression is the VALUES
// list, whose rows the definer made rows of assignments, one a column of
// the table, or the query, whose select list in each row the assignments
// take (its tables are locked to read them while it runs). Each row's assignments give the values (cast and fitted to the
// columns, 25201, 25203, 25204 for NULL in a NOT NULL column) of one new
// row of the table, built in the table's current row, which then must keep
// the table's rules (verifyRow); triggers fire before and after each row and
// after the statement. The rows affected are the rows inserted; an error
// undoes the statement's inserts.
//------------------------------------------------------------------------------

public class
insertCommand
extends commandDML
  {
  /**
   * The expColumns the statement names, in its order; empty when it names none.
   */
  private collxnVector m_ColumnList = new collxnVector();
  /**
   * For rows from a query: the assignments from its select list; null for VALUES.
   */
  private collxnVector m_Assignments;

  //--------------------------------------------------------------------------

  public collxnVector
  getColumnList()
      {
      return m_ColumnList;
      }

  //--------------------------------------------------------------------------

  public void
  setAssignments(collxnVector assignments)
      {
      m_Assignments = assignments;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.INSERT;
      }

  //--------------------------------------------------------------------------
  // Refused in a read-only transaction (25417).
  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      tableAccess access = getTableAccess();
      transxnBase transaction = getCurrentTransaction();
      // Refused before any lock is taken or the statement begins.
      if (transaction.isReadOnly())
        {
        throw new dbexcpException(25417);
        }
      // The statement's start is marked before any insert, so rollbackStmt undoes only this
      // statement's rows.
      transaction.setStmtBeginLSN();
      collxnIEnumerator rows = null;
      // Non-null only when the rows come from a query. For VALUES it stays null.
      qexpQueryTop query = m_Assignments == null ? null : (qexpQueryTop) getQueryExp();
      try
        {
        // Reset so the count covers only this execution.
        setRowsAffected(0);
        lockAndCheckTableExistence(getTable(), access, (byte) 2, transaction, commandConstants.INSERT);
        lockRITables(transaction);
        if (query != null)
          {
          query.lockTables(transaction, false);
          }
        tableRow row = getRow();
        rows = getQueryExp().rows();
        while (rows.hasMoreElements())
          {
          rows.nextElement();
          // For VALUES, the current row's assignments are used as the list gives them. For a
          // query, each assignment is evaluated here against the select list's current row.
          for (collxnIEnumerator e = query == null ? getQueryExp().expressions() : m_Assignments.elements();
               e.hasMoreElements(); )
            {
            expAssign assign = (expAssign) e.nextElement();
            if (query != null)
              {
              assign.evaluate();
              }
            // The same row object is filled for every inserted row.
            row.addField(assign.getColumnId(), assign.getResultBuffer());
            }
          collxnIEnumerator triggers = getQueryExp().getBTriggerConstraints().elements();
          if (triggers.hasMoreElements())
            {
            // The before triggers may return another row. That row is the one inserted, verified
            // and passed to the after-row triggers.
            row = processBeforeTriggers(triggers, row);
            }
          access.insertRow(row, transaction);
          // Checked after the insert. A failure here reaches the catch and undoes the statement's
          // inserts.
          verifyRow();
          triggers = getQueryExp().getARowTriggerConstraints().elements();
          if (triggers.hasMoreElements())
            {
            processAfterRowTriggers(triggers, row);
            }
          // A row counts only once its after-row triggers have succeeded.
          incrementRowsAffected();
          }
        collxnIEnumerator triggers = getQueryExp().getATableTriggerConstraints().elements();
        if (triggers.hasMoreElements())
          {
          // Fires once per statement, even when no row was inserted.
          processAfterTableTriggers(triggers, null);
          }
        }
      catch (dbexcpException e)
        {
        // Only a dbexcpException rolls back the statement here, and it is then rethrown.
        recoveryManager.getRecoveryManager().rollbackStmt();
        throw e;
        }
      finally
        {
        if (rows != null)
          {
          rows.releaseResources();
          }
        if (query != null)
          {
          query.releaseResources();
          }
        // With no row inserted outside a serializable transaction, the table lock is given up now.
        // Otherwise it is not released here.
        if (!transaction.isSerializable() && getRowsAffected() == 0)
          {
          access.releaseTableLock();
          }
        access.releaseResources();
        }
      }

  //--------------------------------------------------------------------------
  // The rows of assignments, which the VALUES list does not check itself,
  // then the list; or the query, then the assignments from it.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
    throws dbexcpException
      {
      // The assignments or rows come after what they read from. VALUES rows are checked before the
      // list, and the query before its assignments.
      return m_Assignments == null ? new Object[]{((qexpValues) getQueryExp()).getRows(), getQueryExp()}
                                   : new Object[]{getQueryExp(), m_Assignments};
      }
  }
