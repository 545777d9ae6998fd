package com.taldevex.api;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandDML;
import com.taldevex.command.commandInterface;
import com.taldevex.compile.compileMain;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.select.selectCommand;
import com.taldevex.session.sessionManager;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// A statement of an apiConnection: compile() makes the command, execute()
// runs it, and a query's rows are then read with fetchRelativeRow(). A
// statement that fails is rolled back alone. With auto-commit on, the
// transaction commits after each statement, or after a query's last row.
//------------------------------------------------------------------------------

public class
apiStatement
  {
  private apiConnection m_Connection;
  private commandInterface m_Command;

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
      close();
      enter();
      m_Command = null;
      try
        {
        m_Command = new compileMain(sql).compile();
        }
      catch (dbexcpException e)
        {
        commitIfAuto();
        throw e;
        }
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      enter();
      transxnManager.getTxnManager().getCurrentTransaction().setStmtBeginLSN();
      try
        {
        m_Command.execute();
        }
      catch (dbexcpException e)
        {
        recoveryManager.getRecoveryManager().rollbackStmt();
        commitIfAuto();
        throw e;
        }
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
      enter();
      try
        {
        collxnIEnumerator row = ((selectCommand) m_Command).fetch(mode, size);
        if (row != null)
          {
          return new apiResultSet(row);
          }
        }
      catch (dbexcpException e)
        {
        commitIfAuto();
        throw e;
        }
      commitIfAuto();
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
      return m_Command instanceof commandDML && !isQuery() ? ((commandDML) m_Command).getRowsAffected() : -1;
      }

  //--------------------------------------------------------------------------
  // Ends a query that was not read to its end.
  //--------------------------------------------------------------------------

  public void
  close()
    throws dbexcpException
      {
      if (isQuery())
        {
        ((selectCommand) m_Command).close();
        }
      }

  //--------------------------------------------------------------------------

  public void
  bind(apiBindParameterString parameter)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------
  // The connection's session becomes the current one, in a transaction.
  //--------------------------------------------------------------------------

  private void
  enter()
      {
      sessionManager.getSessionManager().setCurrentSession(m_Connection.getSession());
      transxnManager.getTxnManager().condStartTransaction();
      }

  //--------------------------------------------------------------------------

  private void
  commitIfAuto()
    throws dbexcpException
      {
      if (m_Connection.getAutoCommit())
        {
        new transxnCommit().execute();
        }
      }
  }
