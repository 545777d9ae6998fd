/*
 * Fetches a table's control, row and LOB pages through btreeStatic.fetchPage, each kind with its
 * own page factory, and turns table and row locks into requests on transxnManager. A lock resource
 * is a list: "table" and the control page id, or "row", the control page id and the row key. Lists
 * compare by content, so separate calls naming the same table or row reach the same lock entry,
 * and a table resource never equals a row resource.
 */
package com.taldevex.table;

import com.taldevex.btree.btreeStatic;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.lob.lobPage;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.util.Arrays;

//------------------------------------------------------------------------------
// Pages and locks of tables. A table lock is taken on the table's control
// page id; a row lock on the control page id and the row's key: the row
// pointer (tableIndexMap.getRowPointerKey), which index keys end with.
// Modes 1, 2, 3 are shared, 4 and 5 exclusive (transxnManager.getLock).
//------------------------------------------------------------------------------

public class
tableStatic
  {
  /**
   * Public, unlike the other two factories: tableTempTable passes it to btreeStatic.newTempPage to
   * make a memory-only control page.
   */
  public static cacheIPageFactory m_TableControlPageFactory = tableControlPage::new;
  static cacheIPageFactory m_RowPageFactory = new tableRowExtentPageFactory();
  static cacheIPageFactory m_LobPageFactory = lobPage::new;

  //--------------------------------------------------------------------------

  public static tableControlPage
  getControlPage(int controlPageId)
    throws dbexcpException
      {
      return (tableControlPage) btreeStatic.fetchPage(controlPageId, m_TableControlPageFactory);
      }

  //--------------------------------------------------------------------------

  static tableRowExtentPage
  getRowPage(int pageId)
    throws dbexcpException
      {
      return (tableRowExtentPage) btreeStatic.fetchPage(pageId, m_RowPageFactory);
      }

  //--------------------------------------------------------------------------
  // The LOB page, pinned; null for page id 0.
  //--------------------------------------------------------------------------

  public static lobPage
  getLobPage(int pageId)
    throws dbexcpException
      {
      return pageId == 0 ? null : (lobPage) btreeStatic.fetchPage(pageId, m_LobPageFactory);
      }

  //--------------------------------------------------------------------------
  // Locks the table, or the row at rowPointer when given, for txn. Returns 1
  // when granted, 5 when it would have to wait and wait is false.
  //--------------------------------------------------------------------------

  public static int
  getTableLock(int controlPageId, tableRowPointer rowPointer, byte mode, boolean wait, transxnBase txn)
    throws dbexcpException
      {
      // A row pointer is turned into the same key that tableScanPagesEnum passes to getRowLock, so
      // page 7, row 2 locked either way is one resource.
      Object resource = rowPointer == null ? getTableResource(controlPageId)
          : getRowResource(controlPageId, tableIndexMap.getRowPointerKey(rowPointer.getPageId(), rowPointer.getRowNumber()));
      // With wait true, getLock waits up to 30 seconds for a conflicting holder and then throws
      // rather than returning.
      return transxnManager.getTxnManager().getLock(resource, mode, wait, txn);
      }

  //--------------------------------------------------------------------------

  public static void
  releaseTableLock(int controlPageId, byte mode)
      {
      transxnManager manager = transxnManager.getTxnManager();
      // The lock goes only if it is held in exactly this mode: one held in mode 4 stays after
      // releaseTableLock(id, 3).
      manager.releaseLock(getTableResource(controlPageId), mode, manager.getCurrentTransaction());
      }

  //--------------------------------------------------------------------------
  // The exclusive lock of the row, for the current transaction.
  //--------------------------------------------------------------------------

  public static int
  promoteRowLock(int controlPageId, tableRowPointer rowPointer, boolean wait)
    throws dbexcpException
      {
      // Mode 4 is exclusive; when the transaction already holds the row in mode 3, getLock raises
      // it to 4 once no other transaction holds the row.
      return getTableLock(controlPageId, rowPointer, (byte) 4, wait,
                          transxnManager.getTxnManager().getCurrentTransaction());
      }

  //--------------------------------------------------------------------------

  public static int
  getRowLock(int controlPageId, bufferRange key, byte mode, boolean wait)
    throws dbexcpException
      {
      transxnManager manager = transxnManager.getTxnManager();
      // Always for the current transaction, unlike getTableLock, which takes txn from the caller.
      return manager.getLock(getRowResource(controlPageId, key), mode, wait, manager.getCurrentTransaction());
      }

  //--------------------------------------------------------------------------

  public static void
  releaseRowLock(int controlPageId, bufferRange key, byte mode)
      {
      transxnManager manager = transxnManager.getTxnManager();
      // Same exact-mode rule as releaseTableLock: a lock held in another mode stays.
      manager.releaseLock(getRowResource(controlPageId, key), mode, manager.getCurrentTransaction());
      }

  //--------------------------------------------------------------------------

  private static Object
  getTableResource(int controlPageId)
      {
      return Arrays.asList("table", controlPageId);
      }

  //--------------------------------------------------------------------------

  private static Object
  getRowResource(int controlPageId, bufferRange key)
      {
      // The list holds the object key.makeCopy() returns, not the caller's key.
      return Arrays.asList("row", controlPageId, key.makeCopy());
      }
  }
