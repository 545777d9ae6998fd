package com.taldevex.select;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandDML;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.qexp.qexpBase;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.qexp.qexpValues;

//------------------------------------------------------------------------------
// A query: SELECT ... (a qexpQueryTop) or VALUES ... (a qexpValues), as
// getQueryExp() gives it. execute() opens the rows: it locks the query's
// tables to read them and starts the enumeration. Then each fetch() moves
// on one row and returns the enumeration of the row's values, one
// expInterface a column: getData() is the value (a dt*, isNull() for
// NULL); past the last row it returns null. At the end, or when fetch()
// throws, the query is closed: the locks are released (unless the
// transaction is serializable) and the tables, as close() does for a query
// left before its end. A query runs again by another execute().
//------------------------------------------------------------------------------

public class
selectCommand
extends commandDML
  {
  /**
   * The rows of the last execute(); null while no query is open, which is what fetch() and close()
   * test.
   */
  private collxnIEnumerator m_Rows;

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.SELECT;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Ends any rows still open from an earlier run, so that its locks and tables are released
      // before this run takes its own.
      close();
      // A VALUES list reads no tables, so it has none to lock.
      if (getQueryExp() instanceof qexpQueryTop)
        {
        ((qexpQueryTop) getQueryExp()).lockTables(getCurrentTransaction(), false);
        }
      // Only set once the locks are taken; if lockTables throws, the query stays closed.
      m_Rows = getQueryExp().rows();
      }

  //--------------------------------------------------------------------------
  // The values of the next row; null when no row is left (or the query is
  // not open). A forward read: the fetch mode and size of the caller's
  // cursor do not change the row it reads.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  fetch(int mode, int size)
    throws dbexcpException
      {
      if (m_Rows == null)
        {
        return null;
        }
      try
        {
        // Each fetch moves on one row. The mode and size are not read.
        if (m_Rows.hasMoreElements())
          {
          // The element itself is not used: the row is read through the current rows of the
          // tables, which the expressions read.
          m_Rows.nextElement();
          return getQueryExp().expressions();
          }
        }
      catch (dbexcpException e)
        {
        // Closing before the rethrow releases the locks and tables even when a row fails to read.
        close();
        throw e;
        }
      // Past the last row the query is closed, so later fetches return null at once.
      close();
      return null;
      }

  //--------------------------------------------------------------------------
  // Ends the rows of the last execute(), if still open.
  //--------------------------------------------------------------------------

  public void
  close()
    throws dbexcpException
      {
      if (m_Rows != null)
        {
        // The field is cleared before the release, so a second close() does nothing even if the
        // release throws.
        collxnIEnumerator rows = m_Rows;
        m_Rows = null;
        rows.releaseResources();
        if (getQueryExp() instanceof qexpQueryTop)
          {
          ((qexpQueryTop) getQueryExp()).releaseResources();
          }
        }
      }

  //--------------------------------------------------------------------------
  // The rows of a VALUES list, which the list does not check itself, then
  // the query.
  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
    throws dbexcpException
      {
      // The first slot is null for a SELECT.
      qexpBase query = getQueryExp();
      return new Object[]{query instanceof qexpValues ? ((qexpValues) query).getRows() : null, query};
      }
  }
