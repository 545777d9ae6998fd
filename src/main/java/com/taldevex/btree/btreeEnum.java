package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRow;
import com.taldevex.table.tableStatic;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// Enum obj for btree key
//------------------------------------------------------------------------------
class
btreeEnum
implements collxnIEnumerator
  {
  // End position indicator. When a BTREE enumerator reaches the end of a tree,
  // this indicator is set and hasMoreElements returns false
  private boolean m_EndFlag;

  // Handle to the page associated with the enumeration.
  private btreePage m_Page;

  // Current position in the page.
  private int m_Position;

  /**
   * Zero or less means no table information was given, so keys are returned without taking row
   * locks.
   */
  private int m_TableControlPageId;

  private int m_RootPageId;

  private boolean m_ResultSent;

  /**
   * True while this enumerator holds a latch on m_Page.
   */
  private boolean m_LatchFlag;

  /**
   * -1 means no row lock is held. Otherwise it holds the mode, 3 or 4, that was granted.
   */
  private byte m_LockMode;

  private int m_LockTxnId;

  private bufferRange m_LockKey;

  private boolean m_TableDelUpdFlag;

  private tableRow m_Row;

  private boolean m_SerializableTxn;

  btreeKey m_Key; // current key

  boolean m_EqualToOperation;
  btreeKey m_FirstKey;
  int m_pKeyCount;

  // this tells how many primary key columns are in the index key;
  // it is used to build the row lock key
  short m_NumPkeyColsInIndexKey;

  //----------------------------------------------------------------------------

  public
  btreeEnum(int rootPageId, btreeKey firstKey)
    throws dbexcpException
      {
      m_EndFlag = false;
      m_Page = null;
      m_Position = -1;

      m_TableControlPageId = 0;
      m_RootPageId = 0;

      m_ResultSent = false;
      m_LatchFlag = false;

      // lock mode
      m_LockMode = -1;
      m_NumPkeyColsInIndexKey = 1;

      // initialize local variables
      m_EqualToOperation = false;
      m_RootPageId = rootPageId;
      // findLeafPage leaves m_Page latched and sets m_LatchFlag, so the first hasMoreElements call
      // reuses that latch. The enumerator registers with the page and then, if the start position
      // lies past the page's last key, moves to the next page.
      findLeafPage(firstKey);

      m_Page.addEnumeration(this);
      adjustToRealPosition();
      }

  //----------------------------------------------------------------------------

  public
  btreeEnum(int rootPageId, btreeKey firstKey, int tableControlPageId,
            tableRow row, short NumPkeyColsInIndexKey)
    throws dbexcpException
      {
      // The chained constructor descends the tree before table information is set. Row locking
      // starts only with the first hasMoreElements call.
      this(rootPageId, firstKey);
      m_TableControlPageId = tableControlPageId;
      m_NumPkeyColsInIndexKey = NumPkeyColsInIndexKey;
      m_Row = row;
      if (m_Row != null)
        {
        m_TableDelUpdFlag = m_Row.getRowDelUpdFlag();
        m_SerializableTxn = getCurrentTransaction().isSerializable();
        }
      }

  //----------------------------------------------------------------------------

  public
  btreeEnum(int rootPageId, btreeKey firstKey, int tableControlPageId,
            tableRow row, boolean equalTo, short NumPkeyColsInIndexKey)
    throws dbexcpException
      {
      this(rootPageId, firstKey);
      m_EqualToOperation = equalTo;
      if (firstKey != null)
        {
        // The number of columns in firstKey is the prefix length used by the '=' end test.
        m_pKeyCount = firstKey.size();
        }

      m_TableControlPageId = tableControlPageId;
      m_NumPkeyColsInIndexKey = NumPkeyColsInIndexKey;
      m_Row = row;
      if (m_Row != null)
        {
        m_TableDelUpdFlag = m_Row.getRowDelUpdFlag();
        m_SerializableTxn = getCurrentTransaction().isSerializable();
        }
      }

  //----------------------------------------------------------------------------

  public boolean
  hasMoreElements()
    throws dbexcpException
      {
      if (m_ResultSent)
        {
        // The lock on the row handed out by the previous nextElement is given up before moving on.
        releaseRowLock();
        }

      if (!m_LatchFlag)
        {
        // m_Page can be replaced by another page while this thread waits for the latch. The loop
        // keeps latching until the latched page is still the current one, and drops the latch on
        // any page that is no longer current.
        cacheCorePage prevPage = m_Page;
        while (true)
          {
          m_Page.getLatch((byte) 1);
          if (m_Page == prevPage)
            {
            break;
            }
          prevPage.releaseLatch();
          prevPage = m_Page;
          }
        m_LatchFlag = true;
        }
      adjustToRealPosition();
      m_ResultSent = false;

      m_Key = nextElementLocal();

      // With '=', the first key returned becomes the reference key that later keys are compared
      // against.
      if (m_FirstKey == null && m_EqualToOperation)
        {
        m_FirstKey = m_Key;
        }

      return !m_EndFlag;
      }

  //----------------------------------------------------------------------------

  public Object
  nextElement()
    throws dbexcpException
      {
      // called after hasMoreElements(); no locking
      m_ResultSent = true;
      // This returns the key fetched by hasMoreElements, so calling it twice returns the same key.
      // Setting m_ResultSent makes the next hasMoreElements release that key's row lock.
      return m_Key;
      }

  //----------------------------------------------------------------------------

  public void
  releaseResources()
    throws dbexcpException
      {
      // The row lock is released first, and the latch only if one is held. Because m_Page is
      // nulled, a second call only repeats releaseRowLock.
      releaseRowLock();
      if (m_Page != null)
        {
        m_Page.removeEnumeration(this);
        if (m_LatchFlag)
          {
          m_Page.releaseLatch();
          }
        m_Page.releasePage();
        m_Page = null;
        }
      }

  //----------------------------------------------------------------------------

  void
  adjustPosition(int pos, boolean keyWasInserted)
    throws dbexcpException
      {
      if (m_Page == null)
        {
        return;
        }

      if (keyWasInserted)
        {
        // An insert before the current position shifts the current key one slot right. For
        // example, position 3 with an insert at 1 becomes 4. An insert at the position itself is
        // the next key returned. (A position past the page's last key moves too: left there, it
        // would return a key already returned.)
        if (pos < m_Position)
          {
          m_Position++;
          }
        }
      else
        {
        // After a delete, an empty page resets to 0, and a delete before the current key shifts it
        // left. For example, position 4 with a delete at 2 becomes 3.
        if (m_Page.getNumberOfKeys() == 0)
          {
          m_Position = 0;
          }
        else if (m_Position > pos)
          {
          m_Position--;
          }
        else if (pos == 0 && m_Position == 0 &&
            m_Page.m_PageSpliting)
          {
          // The page is being split; move this enumeration to the
          // new page created by the split.
          m_Page.removeEnumeration(this);
          m_Page.releasePage();
          // The enumeration is moved to the page recorded as the split's new page and placed on
          // that page's last key.
          btreePage pPage = (btreePage)
              cacheManager.getCacheManager().getPage(
                  m_Page.m_SplitedNewPageId, btreeStatic.m_PageFactory);
          m_Page = pPage;
          m_Position = m_Page.getNumberOfKeys() - 1;
          m_Page.addEnumeration(this);
          return;
          }
        }

      // The position is not normalized while a split is still in progress.
      if (m_Page != null && !m_Page.m_PageSpliting)
        {
        adjustToRealPosition();
        }
      }

  //----------------------------------------------------------------------------

  private void
  adjustToRealPosition()
    throws dbexcpException
      {
      // Pages are skipped while the position is at or past their key count, so empty pages are
      // passed over too. The end flag is set only on the page marked as the end page.
      while (m_Position >= m_Page.getNumberOfKeys())
        {
        if (m_Page.getEndPageFlag())
          {
          m_EndFlag = true;
          break;
          }

        btreePage pPage = (btreePage) m_Page.getNextPage(btreeStatic.m_PageFactory);
        m_Page.removeEnumeration(this);
        if (m_LatchFlag)
          {
          // The next page is latched before the current one is released, so no gap exists in which
          // the enumerator holds no latch.
          pPage.getLatch((byte) 1);
          m_Page.releaseLatchAndPage();
          }
        else
          {
          m_Page.releasePage();
          }
        m_Page = pPage;

        m_Page.addEnumeration(this);

        m_Position = 0;
        }
      }

  //----------------------------------------------------------------------------
  // Called from hasMoreElements. Returns the key at the current position,
  // acquiring its row lock when table information is specified, and
  // advances the position.
  //----------------------------------------------------------------------------

  private btreeKey
  nextElementLocal()
    throws dbexcpException
      {
      btreeKey localkey = null;

      if (!m_LatchFlag)
        {
        m_Page.getLatch((byte) 1);
        m_LatchFlag = true;
        }

      while (true)
        {
        adjustToRealPosition();

        if (m_EndFlag)
          {
          break;
          }

        // Obtain the next key
        localkey = m_Page.getKey(m_Position);

        // return if no table information is specified.
        if (m_TableControlPageId <= 0)
          {
          break;
          }

        bufferRange currLockKey;

        // determine the lock key for the index
        if (m_NumPkeyColsInIndexKey == 1)
          {
          // The lock key is the last key element when one primary key column is in the index, and
          // is built from the given count of primary key columns when there are several.
          currLockKey = localkey.getBufferElement(localkey.size() - 1);
          }
        else if (m_NumPkeyColsInIndexKey == 0)
          {
          // special case where there are no columns in the index
          // that define the primary keys of the table. So we must
          // treat the entire index key as the primary key of the table
          // when generating the locks for primary keys
          currLockKey = localkey.getData();
          }
        else
          {
          currLockKey = localkey.generateMultiColLockKey(
              m_NumPkeyColsInIndexKey
          );
          }

        if (m_LockMode != -1)
          {
          // If the key maps to the lock already held, no new lock is requested. Otherwise the
          // previous lock is released first.
          if (currLockKey.equals(m_LockKey))
            {
            break;
            }
          releaseRowLock();
          }
        m_LockKey = currLockKey;

        if (m_EqualToOperation && m_FirstKey != null)
          {
          // we have a '=' operation. compare the first key
          // returned with each following key to verify that it is a prefix
          if (m_FirstKey.compareToAndIndex(localkey) <= m_pKeyCount)
            {
            m_EndFlag = true;

            break;
            }
          }

        if (getRowLock(false) == 5)
          {
          // The lock could not be granted right away; release the latch
          // before waiting for it
          m_Page.releaseLatch(); // release latches
          m_LatchFlag = false;

          // Obtain the lock
          // This waits for the lock while holding no latch. The page may change meanwhile, so the
          // loop runs again after re-latching, renormalizing the position and re-reading the key.
          getRowLock(true);

          // Now, re-latch the page .. now that we have the lock
          cacheCorePage prevPage = m_Page;
          while (true)
            {
            m_Page.getLatch((byte) 1);
            if (m_Page == prevPage)
              {
              break;
              }
            prevPage.releaseLatch();
            prevPage = m_Page;
            }
          m_LatchFlag = true;
          }
        else
          {
          break;
          }
        }
      // The position moves past the returned key, and the latch is always released before
      // returning, so no latch is held between calls.
      m_Position++;

      m_LatchFlag = false;
      m_Page.releaseLatch();

      return localkey;
      }

  //----------------------------------------------------------------------------

  private void
  findLeafPage(btreeKey key)
    throws dbexcpException
      {
      btreePage pPage = btreeStatic.getRootPage(m_RootPageId);

      while (true)
        {
        try
          {
          // Descend from the root, latching each child before releasing
          // its parent, until a leaf page is reached.
          while (true)
            {
            pPage.latchThisAndReleaseParent(
                m_Page, false /*forWrite*/
            );
            if (m_Page != null)
              {
              m_Page.releasePage();
              }
            m_Page = pPage;
            m_LatchFlag = true;

            // A null key starts the scan at the first key of each page.
            m_Position = key == null ? 0 : m_Page.getKeyPosition(key);

            if (m_Page.getLeafPageFlag())
              {
              return;
              }

            pPage = btreeStatic.getPage(m_Page.getChildPageId(m_Position));
            }
          }
        catch (btreeException ex)
          {
          // restart the descent from the root
          pPage.releasePage();
          // A btreeException at any level releases the pages held and restarts the descent from
          // the root. The loop only exits once a leaf is reached.
          if (m_Page != null)
            {
            m_Page.releasePage();
            m_Page = null;
            }
          pPage = btreeStatic.getRootPage(m_RootPageId);
          }
        }
      }

  //----------------------------------------------------------------------------

  private int
  getRowLock(boolean sleep)
    throws dbexcpException
      {
      int state = tableStatic.getRowLock(
          m_TableControlPageId,
          m_LockKey,
          m_TableDelUpdFlag ? (byte) 4 : (byte) 3, sleep);

      // save the lock information
      if (state == 1)
        {
        m_LockMode = m_TableDelUpdFlag ? (byte) 4 : (byte) 3;
        m_LockTxnId = getCurrentTransaction().getTransactionId();
        }
      return state;
      }

  //----------------------------------------------------------------------------

  private void
  releaseRowLock()
    {
    if (m_LockMode == -1)
      {
      return;
      }

    // Only the transaction holding the lock releases it, and not if the
    // lock is still required for this trx as well.
    // This can happen if the trx does a select-followed-by-update ...
    if (getCurrentTransaction().getTransactionId() == m_LockTxnId &&
        m_Row != null &&
        (!m_Row.getRowOfInterest() ||
         (!m_Row.getRowDelUpdFlag() && !m_SerializableTxn)))
      {
      tableStatic.releaseRowLock(m_TableControlPageId, m_LockKey, m_LockMode);
      }

    // The tracked lock state is cleared even when the lock is kept for the transaction, so that
    // lock is no longer released through this enumerator.
    m_LockMode = -1;
    m_LockTxnId = 0;
    if (m_Row != null)
      {
      m_Row.setRowOfInterest(false);
      }
    }

  //----------------------------------------------------------------------------

  private transxnBase
  getCurrentTransaction()
    {
    return transxnManager.getTxnManager().getCurrentTransaction();
    }

  }
