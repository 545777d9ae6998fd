package com.taldevex.cursor;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expColumn;
import com.taldevex.qexp.qexpQueryBlock;
import com.taldevex.qexp.qexpQueryTop;
import com.taldevex.ref.refTable;
import com.taldevex.ref.refTableTemp;
import com.taldevex.select.selectCommand;

//------------------------------------------------------------------------------
// A cursor over the rows of a query (selectCommand), positioned on a row:
// positions count from 1, 0 is before the first row, one past the last
// after it. Its type: the low four bits 1 forward only, 2 scrollable and
// insensitive; the high four 0x10 read only, 0x20 updatable. An updatable
// cursor keeps, for each row fetched, the row of the table it came from
// (page, row number, time stamp, status); only a query of one table with no
// UNION, DISTINCT, ORDER BY or grouping, whose select list names columns
// only, can be so: else the cursor is read only.
//------------------------------------------------------------------------------

public abstract class
cursorBase
  {
  /**
   * The status passed to updateStatus for a source row removed through the cursor.
   */
  public static final int ROW_DELETED = 2;

  protected selectCommand m_Command;
  protected int m_Type;
  protected int m_CurrPos;
  protected int m_TotalRows;
  protected boolean m_ScanDone;
  protected boolean m_IgnoreRowPositionChecking;
  /**
   * The source row of the current row: page id, row number, time stamp, status.
   */
  protected int []m_PhyicalRowInfo;
  /**
   * Set only when checkUpdateable returns true; a false result leaves it as it was.
   */
  protected refTable m_PhyicalRefTable;

  //--------------------------------------------------------------------------
  // Whether the query can be updated through the cursor; if so, the table
  // it reads becomes the cursor's.
  //--------------------------------------------------------------------------

  public boolean
  checkUpdateable()
    throws dbexcpException
      {
      // Any query expression other than a single qexpQueryTop makes the cursor read only.
      if (!(m_Command.getQueryExp() instanceof qexpQueryTop))
        {
        return false;
        }
      qexpQueryTop query = (qexpQueryTop) m_Command.getQueryExp();
      qexpQueryBlock block = query.getQueryBlockAt(0);
      // More than one block (a UNION), ORDER BY, GROUP BY, or more than one table each makes the
      // cursor read only.
      if (query.getQueryBlockCount() != 1 || query.getOrderBy() != null || block.getGroupBy() != null
          || block.getTables().size() != 1)
        {
        return false;
        }
      refTable table = (refTable) block.getTables().elementAt(0);
      // A temporary table, whether flagged as one or held as a refTableTemp, is never updated
      // through a cursor.
      if (table.isTempTable() || table instanceof refTableTemp)
        {
        return false;
        }
      // A single item that is not a plain column, such as a+1, or that is a correlated reference,
      // makes the cursor read only.
      for (collxnIEnumerator e = block.expressions(); e.hasMoreElements(); )
        {
        Object item = e.nextElement();
        if (!(item instanceof expColumn) || ((expColumn) item).getCorrelatedRefFlag())
          {
          return false;
          }
        }
      m_PhyicalRefTable = table;
      return true;
      }

  //--------------------------------------------------------------------------
  // Back before the first row, with no row fetched.
  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      // The temp table is cleared first. The zero position and row count, with m_ScanDone false,
      // then mean that no rows have been read yet.
      clearTempTable();
      m_CurrPos = 0;
      m_TotalRows = 0;
      m_ScanDone = false;
      }

  //--------------------------------------------------------------------------
  // To the row at the position (negative: counted from the end; MAX_VALUE:
  // the last; -MAX_VALUE: after the last); false when there is no row there.
  //--------------------------------------------------------------------------

  public abstract boolean
  fetchAbsoluteRow(int mode, int size, int position)
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // To the row so many rows from the current one; false when there is none.
  //--------------------------------------------------------------------------

  public abstract boolean
  fetchRelativeRow(int mode, int size, int position)
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // The source row of the row at the position becomes the current one, for
  // a change through the cursor.
  //--------------------------------------------------------------------------

  public abstract void
  setToRow(int row)
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public abstract void
  clearTempTable();

  //--------------------------------------------------------------------------
  // Notes the status (ROW_DELETED, ...) of the current row's source row.
  //--------------------------------------------------------------------------

  abstract void
  updateStatus(int status)
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // Takes the new values of the current row's source row.
  //--------------------------------------------------------------------------

  abstract void
  updateTempTable()
    throws dbexcpException;
  }
