package com.taldevex.table;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLogRecord;

//------------------------------------------------------------------------------
// A change of a table (class type 2), on its page. Payload: int control page
// id, short row number, the image before and the image after (each with a
// length prefix, see bufferOutputStream.putBufferWithLength). Record types:
//   1 row inserted (after), 2 row deleted (before), 3 row updated (the
//     fields that changed, or the whole row for replication; their time
//     stamps), all on the row page;
//   6 auto-increment increment, 7 auto-increment value, on the control
//     page (before, after);
//   8 inserts into the table no longer logged (no change).
// Redo repeats the change on the page; undo makes the change back on the
// same row, logging that as the compensation.
//------------------------------------------------------------------------------

public class
tableLog
extends walLogRecord
  {
  static final byte INSERT = 1;
  static final byte DELETE = 2;
  static final byte UPDATE = 3;
  private static final byte m_LogOff = 8;

  private int m_ControlPageId;
  private int m_RowNumber;
  private byte []m_Before;
  private byte []m_After;

  //--------------------------------------------------------------------------
  // For writing a record of the table set with setControlPageId.
  //--------------------------------------------------------------------------

  public
  tableLog()
      {
      }

  //--------------------------------------------------------------------------

  public
  tableLog(walLogRecord record)
    throws dbexcpException
      {
      super(record);
      bufferInputStream in = getDataStream();
      // Fields are read in the same order the writing constructor puts them: int, short, before,
      // after.
      m_ControlPageId = in.getInt();
      m_RowNumber = in.getShort();
      m_Before = in.getBufferWithLength().toByteArray();
      m_After = in.getBufferWithLength().toByteArray();
      }

  //--------------------------------------------------------------------------

  tableLog(byte recType, int controlPageId, int pageId, int rowNumber, byte []before, byte []after)
    throws dbexcpException
      {
      // The data size is 4 bytes of control page id, plus 2 of row number, plus each image with
      // its variable-length prefix.
      super(CLASS_TABLE, recType, pageId, new byte[4 + 2 + bufferRange.sizeofVariableShort(before.length) +
                                                   before.length + bufferRange.sizeofVariableShort(after.length) +
                                                   after.length]);
      bufferOutputStream out = new bufferOutputStream(new bufferRange(getData()));
      out.putInt(controlPageId);
      // The row number is stored in a short.
      out.putShort((short) rowNumber);
      out.putBufferWithLength(new bufferRange(before));
      out.putBufferWithLength(new bufferRange(after));
      m_ControlPageId = controlPageId;
      m_RowNumber = rowNumber;
      m_Before = before;
      m_After = after;
      }

  //--------------------------------------------------------------------------

  public void
  setControlPageId(int controlPageId)
      {
      m_ControlPageId = controlPageId;
      }

  //--------------------------------------------------------------------------

  public int
  getCurrentControlPageId()
      {
      return m_ControlPageId;
      }

  //--------------------------------------------------------------------------
  // Logs that the table's inserts are no longer logged (redo only).
  //--------------------------------------------------------------------------

  public void
  writeDataLogOffLog(transxnBase txn)
    throws dbexcpException
      {
      // Page id 0, row 0 and empty images are used. The record is logged for redo only, and redo
      // returns at once for it.
      new tableLog(m_LogOff, m_ControlPageId, 0, 0, new byte[0], new byte[0]).write(txn, LOG_REDO, null);
      }

  //--------------------------------------------------------------------------
  // Logs the auto-increment field (recType 6 or 7) the control page has just
  // set to value, under its exclusive latch, and sets the page LSN.
  //--------------------------------------------------------------------------

  public void
  writeAutoIncrementLog(tableControlPage controlPage, byte logType, byte recType, bufferRange value)
    throws dbexcpException
      {
      // Only tables with a positive control page id are logged.
      if (controlPage.getPageId() > 0)
        {
        transxnBase txn = transxnManager.getTxnManager().getCurrentTransaction();
        // The before image is the one putAutoIncrementField saved. This must therefore follow that
        // put, with no other auto-increment put in between.
        controlPage.setLSN(new tableLog(recType, controlPage.getPageId(), controlPage.getPageId(), 0,
                                        controlPage.getAutoIncrementBefore(), value.toByteArray())
                           .write(txn, logType, null));
        }
      }

  //--------------------------------------------------------------------------

  private cacheCorePage
  latchPage()
    throws dbexcpException
      {
      // Types 6 and up are on the control page, and 1 to 3 are on a row page. The page is returned
      // latched exclusively, and callers release it.
      cacheCorePage page = getRecType() >= 6 ? tableStatic.getControlPage(getPageId())
                                              : tableStatic.getRowPage(getPageId());
      page.getLatch((byte) 2);
      return page;
      }

  //--------------------------------------------------------------------------

  public void
  redo()
    throws dbexcpException
      {
      if (getRecType() == m_LogOff)
        {
        return;
        }
      cacheCorePage page = latchPage();
      try
        {
        // The change is applied only to a page older than the record, so repeating redo never
        // applies a change twice.
        if (page.getLSN().compareTo(getLSN()) < 0)
          {
          apply(page);
          page.setLSN(getLSN());
          }
        }
      finally
        {
        page.releaseLatchAndPage();
        }
      }

  //--------------------------------------------------------------------------

  public void
  undo()
    throws dbexcpException
      {
      // An insert is undone by a delete and a delete by an insert. For other types the images
      // swap, so the before image is written back.
      byte recType = getRecType() == INSERT ? DELETE : getRecType() == DELETE ? INSERT : getRecType();
      tableLog inverse = new tableLog(recType, m_ControlPageId, getPageId(), m_RowNumber, m_After, m_Before);
      cacheCorePage page = latchPage();
      try
        {
        inverse.apply(page);
        // Unlike redo, undo has no LSN test. The page takes the compensation record's LSN.
        page.setLSN(writeCompensation(inverse));
        }
      finally
        {
        page.releaseLatchAndPage();
        }
      }

  //--------------------------------------------------------------------------

  private void
  apply(cacheCorePage page)
    throws dbexcpException
      {
      if (getRecType() >= 6)
        {
        ((tableControlPage) page).putAutoIncrementField(getRecType(), m_After);
        return;
        }
      tableRowExtentPage rowPage = (tableRowExtentPage) page;
      if (getRecType() == DELETE)
        {
        rowPage.remove(m_RowNumber);
        }
      else
        {
        // An update's image holds only the changed fields, which are merged into the row's current
        // image.
        rowPage.put(m_RowNumber, getRecType() == INSERT ? m_After
                                 : tableRow.mergeImages(rowPage.getImage(m_RowNumber), m_After, false));
        }
      }

  //--------------------------------------------------------------------------

  public boolean
  isRowLog()
    throws dbexcpException
      {
      return getRecType() >= INSERT && getRecType() <= UPDATE;
      }

  //--------------------------------------------------------------------------

  public boolean
  isTableMatch(tableLog log)
      {
      // Records match when they are for the same control page. null never matches.
      return log != null && log.m_ControlPageId == m_ControlPageId;
      }

  //--------------------------------------------------------------------------
  // The row the record changed: the row deleted, or the row (for an update
  // only its changed fields) as inserted or updated.
  //--------------------------------------------------------------------------

  public tableRow
  getRow(boolean buffering)
    throws dbexcpException
      {
      tableRow row = new tableRow();
      row.setPageId(getPageId());
      row.setRowNumber(m_RowNumber);
      // buffering is passed as true, so insert and delete records also fill the row.
      getRow(row, true);
      return row;
      }

  //--------------------------------------------------------------------------
  // Merges the record into row, the row of an earlier record: an update
  // adds its changes. false for another row, and (unless buffering the
  // pieces of one row) for an insert or delete, which start a row of their
  // own.
  //--------------------------------------------------------------------------

  public boolean
  getRow(tableRow row, boolean buffering)
    throws dbexcpException
      {
      if (row.getPageId() != getPageId() || row.getRowNumber() != m_RowNumber ||
          (!buffering && getRecType() != UPDATE))
        {
        return false;
        }
      // A delete carries the row in its before image; the other types carry it in their after
      // image.
      row.setImage(getRecType() == DELETE ? m_Before : m_After, true);
      return true;
      }
  }
