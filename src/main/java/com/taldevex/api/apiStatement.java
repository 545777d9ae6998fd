package com.taldevex.api;

import com.taldevex.command.commandDDLJDBC;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileMain;
import com.taldevex.cursor.cursorBase;
import com.taldevex.cursor.cursorForwardOnly;
import com.taldevex.cursor.cursorInsensitive;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// A statement of an apiConnection: compile() makes the command, execute()
// runs it, and a query's rows are then read through its cursor, forward
// only (fetchRelativeRow) or, when set so, scrollable (fetchAbsoluteRow and
// fetchRelativeRow by any number of rows). A statement that fails is
// rolled back alone. With auto-commit on, the transaction commits after
// each statement, after a forward query's last row, or when a scrollable
// query is closed. A query or change compiled under SET PLANONLY ON is
// planned only: execute() does not run it, and a query gives no rows.
//------------------------------------------------------------------------------

public class
apiStatement
  {
  private apiConnection m_Connection;
  private commandInterface m_Command;
  /**
   * The cursor over a query's rows once it runs.
   */
  private cursorBase m_Cursor;
  /**
   * Forward only unless setCursorType changes it; the low four bits pick the cursor class, and the
   * whole value goes to the cursor.
   */
  private int m_CursorType = 0x11;
  /**
   * Compiled under SET PLANONLY ON: the statement was planned and is not run.
   */
  private boolean m_PlanOnly;

  //--------------------------------------------------------------------------

  apiStatement(apiConnection connection)
      {
      m_Connection = connection;
      }

  //--------------------------------------------------------------------------

  public void
  compile(String sql)
    throws dbexcpException
      {
      // Ends a query still open from an earlier compile, releasing its cursor and, for a
      // scrollable one with auto-commit, committing.
      close();
      enter();
      // Cleared first, so a failed compile leaves no earlier command behind; isQuery() is then
      // false and getRowsAffected() gives -1.
      m_Command = null;
      try
        {
        m_Command = new compileMain(sql).compile();
        // Read once, at compile time: only commandDML commands are planned only, and a later SET
        // PLANONLY does not change this statement.
        m_PlanOnly = m_Command instanceof commandDML && m_Connection.getSession().getPlanOnly();
        }
      catch (dbexcpException e)
        {
        // With auto-commit, a compile error ends the transaction enter() started.
        commitIfAuto();
        throw e;
        }
      }

  //--------------------------------------------------------------------------
  // The type of the cursors of the queries this statement runs next (see
  // cursorBase): 0x11 forward only (the default), 0x12 scrollable.
  //--------------------------------------------------------------------------

  public void
  setCursorType(int type)
      {
      m_CursorType = type;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      enter();
      // Marks where this statement's log begins, so rollbackStmt() on failure undoes only this
      // statement, not earlier work of the transaction.
      transxnManager.getTxnManager().getCurrentTransaction().setStmtBeginLSN();
      try
        {
        if (!m_PlanOnly)
          {
          m_Command.execute();
          }
        // A plan-only query still gets a cursor, which yields no rows.
        if (isQuery())
          {
          if (m_Cursor != null)
            {
            // Running the query again drops the previous cursor without committing, unlike
            // close().
            m_Cursor.releaseResources();
            }
          selectCommand query = (selectCommand) m_Command;
          // Example: 0x12 & 0xf is 2, a scrollable cursor; 0x11 & 0xf is 1, forward only.
          m_Cursor = (m_CursorType & 0xf) == 2 ? new cursorInsensitive(query, m_CursorType)
                                                : new cursorForwardOnly(query, m_CursorType);
          }
        }
      catch (dbexcpException e)
        {
        // Only this statement is undone; with auto-commit the earlier work of the transaction is
        // then committed.
        recoveryManager.getRecoveryManager().rollbackStmt();
        commitIfAuto();
        throw e;
        }
      // A query's transaction stays open for its cursor; fetch() or close() ends it.
      if (!isQuery())
        {
        commitIfAuto();
        }
      }

  //--------------------------------------------------------------------------
  // The next row of the query, null past the last one.
  //--------------------------------------------------------------------------

  public apiResultSet
  fetchRelativeRow(int mode, int size)
    throws dbexcpException
      {
      return fetch(false, mode, size, 1);
      }

  //--------------------------------------------------------------------------
  // The row so many rows after (before, if negative) the current one; null
  // when there is none. A forward only cursor moves one row on.
  //--------------------------------------------------------------------------

  public apiResultSet
  fetchRelativeRow(int mode, int size, int rows)
    throws dbexcpException
      {
      return fetch(false, mode, size, rows);
      }

  //--------------------------------------------------------------------------
  // The row at the position of a scrollable cursor: 1 the first, MAX_VALUE
  // the last, negative counted from the end; 0 moves before the first row,
  // -MAX_VALUE after the last (null then, as for a position with no row).
  //--------------------------------------------------------------------------

  public apiResultSet
  fetchAbsoluteRow(int mode, int size, int position)
    throws dbexcpException
      {
      return fetch(true, mode, size, position);
      }

  //--------------------------------------------------------------------------
  // Moves the cursor; with auto-commit the transaction ends when a forward
  // only cursor passes the last row, a scrollable one at close().
  //--------------------------------------------------------------------------

  private apiResultSet
  fetch(boolean absolute, int mode, int size, int position)
    throws dbexcpException
      {
      enter();
      try
        {
        // Needs an executed query, since m_Cursor is null otherwise; in relative mode position is
        // the number of rows to move.
        if (absolute ? m_Cursor.fetchAbsoluteRow(mode, size, position)
                     : m_Cursor.fetchRelativeRow(mode, size, position))
          {
          return new apiResultSet(((selectCommand) m_Command).getQueryExp().expressions());
          }
        }
      catch (dbexcpException e)
        {
        // A failed fetch ends the transaction under auto-commit, but the cursor stays until
        // close().
        commitIfAuto();
        throw e;
        }
      // Only a forward only cursor passing its end ends the transaction here; a scrollable one can
      // still move back, so it waits for close().
      if (!absolute && m_Cursor instanceof cursorForwardOnly)
        {
        commitIfAuto();
        }
      return null;
      }

  //--------------------------------------------------------------------------

  public boolean
  isQuery()
      {
      return m_Command instanceof selectCommand;
      }

  //--------------------------------------------------------------------------

  public commandInterface
  getCommand()
      {
      return m_Command;
      }

  //--------------------------------------------------------------------------
  // Rows affected by an INSERT, UPDATE or DELETE; -1 for other statements.
  //--------------------------------------------------------------------------

  public int
  getRowsAffected()
      {
      // Also -1 when nothing is compiled, as null is no commandDML.
      return m_Command instanceof commandDML && !isQuery() ? ((commandDML) m_Command).getRowsAffected() : -1;
      }

  //--------------------------------------------------------------------------
  // Ends a query that was not read to its end.
  //--------------------------------------------------------------------------

  public void
  close()
    throws dbexcpException
      {
      // The query command is closed even if it never ran or its cursor is already gone.
      if (isQuery())
        {
        ((selectCommand) m_Command).close();
        }
      if (m_Cursor != null)
        {
        cursorBase cursor = m_Cursor;
        // Cleared before release, so a failing release or commit leaves no cursor behind and a
        // second close() does nothing.
        m_Cursor = null;
        cursor.releaseResources();
        // A forward only cursor commits in fetch() after its last row, not here.
        if (cursor instanceof cursorInsensitive)
          {
          commitIfAuto();
          }
        }
      }

  //--------------------------------------------------------------------------
  // Gives a parameter marker of the compiled statement its value, for the
  // executions that follow.
  //--------------------------------------------------------------------------

  public void
  bind(apiBindParameterString parameter)
    throws dbexcpException
      {
      // Needs a compiled command; the index counts markers from 0.
      commandDDLJDBC.bindParameter(m_Command, parameter.getIndex(), parameter.getValue());
      }

  //--------------------------------------------------------------------------
  // The connection's session becomes the current one, in a transaction.
  //--------------------------------------------------------------------------

  private void
  enter()
      {
      // Connections share the engine's managers, so each entry first makes this connection's
      // session the current one.
      sessionManager.getSessionManager().setCurrentSession(m_Connection.getSession());
      // Comes before anything that needs the current transaction; execute() reads it right after.
      transxnManager.getTxnManager().condStartTransaction();
      }

  //--------------------------------------------------------------------------

  private void
  commitIfAuto()
    throws dbexcpException
      {
      if (m_Connection.getAutoCommit())
        {
        // With auto-commit off, the transaction is left to the caller.
        new transxnCommit().execute();
        }
      }
  }
