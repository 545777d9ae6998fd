package com.taldevex.table;

import com.taldevex.cache.cacheConstants;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.walConstants;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// One row page of a table, pinned, for reading and changing its rows. The
// control page's own id stands for no row page: nothing fits there. Changes
// are logged as tableLog records (the rows' images), unless logging is off.
//------------------------------------------------------------------------------

public class
tableRowPageGroup
implements cacheConstants
  {
  private tableControlPage m_ControlPage;
  private tableRowExtentPage m_Page;
  private int m_PageId;
  private boolean m_LogOff;
  private boolean m_Replication;

  //--------------------------------------------------------------------------

  public
  tableRowPageGroup(tableControlPage controlPage, int pageId)
    throws dbexcpException
      {
      m_ControlPage = controlPage;
      m_PageId = pageId;
      // For the control page's own id no row page is pinned. m_Page stays null, and getRow and
      // insertRow return false.
      if (pageId != controlPage.getPageId())
        {
        m_Page = tableStatic.getRowPage(pageId);
        }
      }

  //--------------------------------------------------------------------------

  public int
  getPageId()
      {
      return m_PageId;
      }

  //--------------------------------------------------------------------------

  public int
  getNextPageId()
      {
      // With no row page, the ring starts at the control page's first row page.
      return m_Page == null ? m_ControlPage.getFirstPageId() : m_Page.getNextPageId();
      }

  //--------------------------------------------------------------------------

  int
  getSlotCount()
      {
      return m_Page == null ? 0 : m_Page.getSlotCount();
      }

  //--------------------------------------------------------------------------
  // Inserts are not logged.
  //--------------------------------------------------------------------------

  public void
  setLogOffFlag(boolean logOff)
      {
      m_LogOff = logOff;
      }

  //--------------------------------------------------------------------------
  // An update logs the whole row, before and after (for replication), not
  // only the fields that change.
  //--------------------------------------------------------------------------

  public void
  setReplicationFlag(boolean replication)
      {
      m_Replication = replication;
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      if (m_Page != null)
        {
        m_Page.releasePage();
        m_Page = null;
        }
      }

  //--------------------------------------------------------------------------
  // Reads row rowNumber into row; false when there is none.
  //--------------------------------------------------------------------------

  public boolean
  getRow(int rowNumber, tableRow row)
    throws dbexcpException
      {
      if (m_Page == null)
        {
        return false;
        }
      byte []image;
      m_Page.getLatch((byte) 1);
      try
        {
        image = m_Page.getImage(rowNumber);
        }
      finally
        {
        m_Page.releaseLatch();
        }
      if (image == null)
        {
        return false;
        }
      row.setImage(image, false);
      row.setPageId(m_PageId);
      row.setRowNumber(rowNumber);
      return true;
      }

  //--------------------------------------------------------------------------
  // Stores the row (every field); false when the page is too full. A page
  // keeps a tenth free for its rows to grow.
  //--------------------------------------------------------------------------

  public boolean
  insertRow(tableRow row)
    throws dbexcpException
      {
      if (m_Page == null)
        {
        return false;
        }
      // The image length does not depend on the time stamp, so stamp 0 gives the size before a
      // real stamp is taken.
      int size = row.getImage(0, false).length + tableRowExtentPage.SLOT_SIZE;
      // A row that cannot fit even in an empty page is an error, not a false return.
      if (size > PAGE_SIZE - tableRowExtentPage.SLOTS_OFFSET)
        {
        throw new dbexcpException(25036, new Object[]{size});
        }
      // With logging off there is no transaction, and log only marks the page changed.
      transxnBase txn = m_LogOff ? null : m_ControlPage.getWriter();
      m_Page.getLatch((byte) 2);
      try
        {
        // A stamp taken for a row that then does not fit is not given back; stamps need only be
        // new.
        int rowTS = m_Page.takeRowTS();
        byte []image = row.getImage(rowTS, false);
        // An empty page reserves nothing, so any row that passed the size check fits. For example,
        // with a 4096-byte page a tenth is 409 bytes.
        int slot = m_Page.insert(image, m_Page.isEmpty() ? 0 : PAGE_SIZE / 10);
        if (slot < 0)
          {
          return false;
          }
        log(txn, tableLog.INSERT, slot, new byte[0], image);
        row.setPageId(m_PageId);
        row.setRowNumber(slot);
        row.setRowTS(rowTS);
        return true;
        }
      finally
        {
        m_Page.releaseLatch();
        }
      }

  //--------------------------------------------------------------------------
  // Deletes the row. Returns the LSN of the delete when the page is left
  // empty (its space can be released), else null.
  //--------------------------------------------------------------------------

  public walLSN
  deleteRow(tableRow row)
    throws dbexcpException
      {
      transxnBase txn = m_ControlPage.getWriter();
      // The row must be on a row page: m_Page is not checked for null here or in updateRow.
      m_Page.getLatch((byte) 2);
      try
        {
        byte []image = m_Page.getImage(row.getRowNumber());
        if (image == null)
          {
          // The row is already gone: nothing is removed or logged.
          return null;
          }
        m_Page.remove(row.getRowNumber());
        walLSN lsn = log(txn, tableLog.DELETE, row.getRowNumber(), image, new byte[0]);
        return m_Page.isEmpty() ? lsn : null;
        }
      finally
        {
        m_Page.releaseLatch();
        }
      }

  //--------------------------------------------------------------------------
  // Writes the new values of the row's fields (those set) into the stored
  // row; the row's values stay.
  //--------------------------------------------------------------------------

  public void
  updateRow(tableRow row)
    throws dbexcpException
      {
      transxnBase txn = m_ControlPage.getWriter();
      m_Page.getLatch((byte) 2);
      try
        {
        // The row must still be in its slot; stored is merged below without a null check.
        byte []stored = m_Page.getImage(row.getRowNumber());
        int rowTS = m_Page.takeRowTS();
        byte []changes = row.getImage(rowTS, true);
        byte []image = tableRow.mergeImages(stored, changes, false);
        // put returns false before changing the page, so on the exception only the time stamp
        // counter has moved.
        if (!m_Page.put(row.getRowNumber(), image))
          {
          throw new dbexcpException(25036, new Object[]{image.length});
          }
        // Without replication only the changed fields are logged: their old values from stored as
        // undo, their new values as redo.
        log(txn, tableLog.UPDATE, row.getRowNumber(),
            m_Replication ? stored : tableRow.mergeImages(stored, changes, true),
            m_Replication ? image : changes);
        // The row's own field values and new values are left as they are; only its stamp changes.
        row.setRowTS(rowTS);
        }
      finally
        {
        m_Page.releaseLatch();
        }
      }

  //--------------------------------------------------------------------------
  // Logs the change (redo and undo) and sets the page LSN. Without logging
  // the page is only marked changed.
  //--------------------------------------------------------------------------

  private walLSN
  log(transxnBase txn, byte recType, int slot, byte []before, byte []after)
    throws dbexcpException
      {
      // For a negative page id nothing is logged and the page is not marked.
      if (m_PageId < 0)
        {
        return null;
        }
      if (txn == null)
        {
        // Setting the page's own LSN marks it changed without a new log position.
        m_Page.setLSN(m_Page.getLSN());
        return null;
        }
      walLSN lsn = new tableLog(recType, m_ControlPage.getPageId(), m_PageId, slot, before, after).write(txn, walConstants.LOG_REDO_UNDO, null);
      m_Page.setLSN(lsn);
      return lsn;
      }
  }
