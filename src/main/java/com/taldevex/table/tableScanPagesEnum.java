package com.taldevex.table;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// The rows of a table, page after page round the ring: each read into the
// given row, which nextElement returns. The base of tableScanIndexEnum.
//------------------------------------------------------------------------------

public class
tableScanPagesEnum
implements tableIScanEnum
  {
  /**
   * The one row object every read fills; nextElement returns this same object each time, so a row
   * kept by a caller is overwritten by the next hasMoreElements.
   */
  tableRow m_Row;
  tableControlPage m_ControlPage;
  private tableRowPageGroup m_Group;
  private int m_PageId;
  /**
   * -1 so that the pre-increment in hasMoreElements reads row 0 first.
   */
  private int m_RowNumber = -1;
  /**
   * The transaction is serializable: the rows read keep their locks to its end.
   */
  boolean m_Serializable = transxnManager.getTxnManager().getCurrentTransaction().isSerializable();

  //--------------------------------------------------------------------------

  public
  tableScanPagesEnum(tableRow row, tableControlPage controlPage)
      {
      m_Row = row;
      m_ControlPage = controlPage;
      m_PageId = controlPage == null ? 0 : controlPage.getFirstPageId();
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
    throws dbexcpException
      {
      // The scan ends when the next page id comes back round to the control page's own id.
      while (m_PageId != m_ControlPage.getPageId())
        {
        // A row read but found gone when locked is skipped, and the loop goes on with the next row
        // number.
        if (readRow(m_PageId, ++m_RowNumber) && lockRow(m_PageId, m_RowNumber))
          {
          return true;
          }
        // m_Group is the page just read, since readRow ran first; -1 makes the next page start at
        // row 0.
        if (m_RowNumber >= m_Group.getSlotCount())
          {
          m_PageId = m_Group.getNextPageId();
          m_RowNumber = -1;
          }
        }
      // No page stays held after the end; a further call finds the loop done and returns false
      // again.
      releaseGroup();
      return false;
      }

  //--------------------------------------------------------------------------
  // Reads the row into the row; false when there is none.
  //--------------------------------------------------------------------------

  boolean
  readRow(int pageId, int rowNumber)
    throws dbexcpException
      {
      // At most one page group is held: the old one is released before the next page is read.
      if (m_Group == null || m_Group.getPageId() != pageId)
        {
        releaseGroup();
        m_Group = new tableRowPageGroup(m_ControlPage, pageId);
        }
      return m_Group.getRow(rowNumber, m_Row);
      }

  //--------------------------------------------------------------------------
  // Under a serializable transaction the row read is locked (shared) until
  // the transaction ends; one read before its lock was granted is read
  // again. False when it is gone.
  //--------------------------------------------------------------------------

  private boolean
  lockRow(int pageId, int rowNumber)
    throws dbexcpException
      {
      if (!m_Serializable)
        {
        return true;
        }
      bufferRange key = tableIndexMap.getRowPointerKey(pageId, rowNumber);
      // Mode 3 is shared. The no-wait try keeps the row already read; only after a wait is it read
      // again, and a row gone by then gives false.
      return tableStatic.getRowLock(m_ControlPage.getPageId(), key, (byte) 3, false) == 1
          || tableStatic.getRowLock(m_ControlPage.getPageId(), key, (byte) 3, true) == 1 && readRow(pageId, rowNumber);
      }

  //--------------------------------------------------------------------------

  public Object
  nextElement()
      {
      return m_Row;
      }

  //--------------------------------------------------------------------------
  // The page of the current row.
  //--------------------------------------------------------------------------

  public tableRowPageGroup
  getRowPageGroup()
      {
      // Null once the scan has ended or its resources were released.
      return m_Group;
      }

  //--------------------------------------------------------------------------

  private void
  releaseGroup()
      {
      if (m_Group != null)
        {
        m_Group.releaseResources();
        m_Group = null;
        }
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
    throws dbexcpException
      {
      releaseGroup();
      }
  }
