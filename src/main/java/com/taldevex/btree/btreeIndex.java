package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.table.tableRow;
import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

//------------------------------------------------------------------------------
// A btree, known by its control page id (the control page's next page id is
// the root). Keys are unique on their elements. Leaves are linked in key
// order.
//
// Logging: a key inserted or deleted is a btreeLog record redone on its page
// and undone logically, from the root (record types 1 and 2). A split is a
// top action: a new page takes the first half of the keys and goes before
// the split page, and the parent gets a key for it (record types 3 and 4 and
// physical page changes, undone on their page only if the split did not
// end). Pages are never merged; an empty leaf stays.
//
// A writer holds the writer lock (btreeStatic), so it reads pages without
// latches and latches only the pages it changes: top down, and at the leaf
// level from left to right.
//------------------------------------------------------------------------------

public class
btreeIndex
  {
  /**
   * Negative for a temporary btree: getTransaction then returns null and nothing is logged.
   */
  private int m_ControlPageId;
  /**
   * The pages of a temporary btree, kept while this object is used.
   */
  private HashMap<Integer, cacheCorePage> m_TempSpace;

  //--------------------------------------------------------------------------

  public
  btreeIndex(int controlPageId)
      {
      m_ControlPageId = controlPageId;
      m_TempSpace = btreeStatic.getTempSpace(controlPageId);
      }

  //--------------------------------------------------------------------------
  // Creates an empty btree in the current transaction; returns its control
  // page id.
  //--------------------------------------------------------------------------

  public static int
  createIndex()
    throws dbexcpException
      {
      return create(null);
      }

  //--------------------------------------------------------------------------
  // A temporary btree when space (id -> page) is given.
  //--------------------------------------------------------------------------

  static int
  create(HashMap<Integer, cacheCorePage> space)
    throws dbexcpException
      {
      // A temporary btree runs without a transaction, so none of its changes are logged.
      transxnBase txn = space != null ? null : transxnManager.getTxnManager().getCurrentTransaction();
      // The lock is taken before any page is allocated, because the new control page id is not
      // known yet.
      btreeStatic.lockForWrite(space != null ? 0 : 1, txn);
      cacheCorePage controlPage = space != null ? btreeStatic.newTempPage(btreeStatic.m_ControlPageFactory, space)
                                                : btreeStatic.newPage(btreeStatic.m_ControlPageFactory, 0);
      btreePage root = (btreePage) btreeStatic.newPage(btreeStatic.m_PageFactory, controlPage.getPageId());
      btreeStatic.beginChange(root);
      // A new btree is one page that is both leaf and root, matching level 1, one page and one
      // leaf set below.
      root.format(btreePage.LEAF | btreePage.ROOT);
      btreeStatic.endChange(root, txn);
      btreeControlPage control = (btreeControlPage) controlPage;
      btreeStatic.beginChange(control);
      control.initialize();
      control.setIndexlevel(1);
      control.setPage(1);
      control.setLeafPage(1);
      // The root is found through the control page's next page id.
      control.putNextPageId(root.getPageId());
      btreeStatic.endChange(control, txn);
      // Both pages are released, so afterwards the tree is known only by the returned id.
      root.releasePage();
      control.releasePage();
      return control.getPageId();
      }

  //--------------------------------------------------------------------------
  // Frees the pages of the btree when the transaction commits.
  //--------------------------------------------------------------------------

  public void
  dropIndex()
    throws dbexcpException
      {
      // Breadth-first walk: pages grows while it is scanned, so its size is read again on every
      // turn.
      ArrayList<Integer> pages = new ArrayList<Integer>();
      btreePage root = btreeStatic.getRootPage(m_ControlPageId);
      pages.add(root.getPageId());
      // The root is released here and fetched again in the loop like every other page.
      root.releasePage();
      for (int i = 0; i < pages.size(); i++)
        {
        btreePage page = btreeStatic.getPage(pages.get(i));
        // An internal page with n keys has n + 1 children, position n being the right-most. A leaf
        // adds none.
        for (int j = 0; !page.getLeafPageFlag() && j <= page.getNumberOfKeys(); j++)
          {
          pages.add(page.getChildPageId(j));
          }
        // Children are collected before freePage, so the walk never reads a page after freeing it.
        page.freePage();
        page.releasePage();
        }
      // The control page goes last, after every page reachable from its root.
      btreeStatic.getControlPage(m_ControlPageId).freePage();
      }

  //--------------------------------------------------------------------------
  // The keys from the first one not below key (null: all), in order.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements(btreeKey key)
    throws dbexcpException
      {
      return new btreeEnum(m_ControlPageId, key);
      }

  //--------------------------------------------------------------------------
  // The same for an index of the table of control page tableControlPageId:
  // each key's row is locked (its last numPkeyCols elements); with equalTo
  // the keys end where one differs from the first key returned in the first
  // key.size() elements.
  //--------------------------------------------------------------------------

  public collxnIEnumerator
  elements(btreeKey key, int tableControlPageId, tableRow row, boolean equalTo, short numPkeyCols)
    throws dbexcpException
      {
      return new btreeEnum(m_ControlPageId, key, tableControlPageId, row, equalTo, numPkeyCols);
      }

  //--------------------------------------------------------------------------
  // A copy of the data of the first key that starts with key; null if none.
  //--------------------------------------------------------------------------

  public bufferRange
  getDataByKey(btreeKey key)
    throws dbexcpException
      {
      collxnIEnumerator keys = elements(key);
      try
        {
        if (keys.hasMoreElements())
          {
          btreeKey found = (btreeKey) keys.nextElement();
          if (key.compareToAndIndex(found) == 0)
            {
            return found.getData();
            }
          }
        return null;
        }
      finally
        {
        // Runs on every path, including the return of the found data.
        keys.releaseResources();
        }
      }

  //--------------------------------------------------------------------------
  // false when a key with the same elements is there.
  //--------------------------------------------------------------------------

  public boolean
  insertKey(btreeKey key)
    throws dbexcpException
      {
      return insert(key, null);
      }

  //--------------------------------------------------------------------------
  // false when no key has the elements of key.
  //--------------------------------------------------------------------------

  public boolean
  deleteKey(btreeKey key)
    throws dbexcpException
      {
      return delete(key, null);
      }

  //--------------------------------------------------------------------------
  // Inserts the key; undone set: as the compensation of that record.
  //--------------------------------------------------------------------------

  boolean
  insert(btreeKey key, btreeLog undone)
    throws dbexcpException
      {
      // Checked before locking or descending, so an oversized key changes nothing.
      if (key.getStorageSize() > btreePage.MAX_KEY_SIZE)
        {
        throw new dbexcpException(25034, new Object[]{key.getStorageSize(), btreePage.MAX_KEY_SIZE});
        }
      // Takes the writer lock, which is what lets the descent read pages without latches.
      transxnBase txn = getTransaction(undone);
      ArrayList<btreePage> path = new ArrayList<btreePage>();
      ArrayList<Integer> positions = new ArrayList<Integer>();
      ArrayList<cacheCorePage> pinned = new ArrayList<cacheCorePage>();
      ArrayList<cacheCorePage> latched = new ArrayList<cacheCorePage>();
      try
        {
        btreePage leaf = descend(key, path, positions, pinned);
        int pos = leaf.getKeyPosition(key);
        // A key with the same elements is already there, so nothing is inserted and nothing is
        // logged.
        if (pos < leaf.getNumberOfKeys() && key.compareToAndIndex(leaf.getKey(pos), false) == 0)
          {
          return false;
          }
        // A leaf with room is changed in place. Only a full leaf is split, and split latches the
        // path itself.
        if (leaf.hasRoomFor(key))
          {
          latch(leaf, latched);
          }
        else
          {
          leaf = split(key, path, positions, pinned, latched, txn);
          }
        // The position is computed again because after a split the key may belong in the new lower
        // leaf.
        leaf.putAt(leaf.getKeyPosition(key), key);
        // With undone, the record is written as the compensation of that record, using type 3 as
        // split insertions do.
        log(leaf, undone == null ? 1 : 3, key, undone, txn);
        return true;
        }
      finally
        {
        // Latches are released before pins, whether the key was inserted, was a duplicate, or an
        // exception was thrown.
        release(pinned, latched);
        }
      }

  //--------------------------------------------------------------------------
  // Deletes the key with the elements of key; undone set: as the
  // compensation of that record.
  //--------------------------------------------------------------------------

  boolean
  delete(btreeKey key, btreeLog undone)
    throws dbexcpException
      {
      transxnBase txn = getTransaction(undone);
      ArrayList<cacheCorePage> pinned = new ArrayList<cacheCorePage>();
      ArrayList<cacheCorePage> latched = new ArrayList<cacheCorePage>();
      try
        {
        // The path is not needed, because deleting never splits and pages are never merged.
        btreePage leaf = descend(key, new ArrayList<btreePage>(), new ArrayList<Integer>(), pinned);
        int pos = leaf.getKeyPosition(key);
        // pos equal to the key count means every key in the leaf is below key.
        if (pos == leaf.getNumberOfKeys() || key.compareToAndIndex(leaf.getKey(pos), false) != 0)
          {
          return false;
          }
        latch(leaf, latched);
        // The stored key is logged, not the argument, so the record holds the data kept in the
        // tree.
        btreeKey deleted = leaf.getKey(pos);
        // A leaf emptied here stays in the tree.
        leaf.removeAt(pos);
        log(leaf, undone == null ? 2 : 4, deleted, undone, txn);
        return true;
        }
      finally
        {
        release(pinned, latched);
        }
      }

  //--------------------------------------------------------------------------
  // The transaction of the change (takes the writer lock for it); null for a
  // temporary btree.
  //--------------------------------------------------------------------------

  private transxnBase
  getTransaction(btreeLog undone)
    throws dbexcpException
      {
      if (m_ControlPageId < 0)
        {
        return null;
        }
      transxnManager manager = transxnManager.getTxnManager();
      // An undo acts in the transaction of the undone record, not in the current one.
      transxnBase txn = undone == null ? manager.getCurrentTransaction()
                                       : manager.getTransaction(undone.getTransactionId());
      btreeStatic.lockForWrite(m_ControlPageId, txn);
      return txn;
      }

  //--------------------------------------------------------------------------
  // The leaf for key. The pages on the way go to path (pinned, not latched),
  // the position taken in each internal one to positions.
  //--------------------------------------------------------------------------

  private btreePage
  descend(btreeKey key, ArrayList<btreePage> path, ArrayList<Integer> positions,
          ArrayList<cacheCorePage> pinned)
    throws dbexcpException
      {
      btreePage page = btreeStatic.getRootPage(m_ControlPageId);
      while (true)
        {
        // Every page on the way is pinned, including the leaf, and release unpins them all. No
        // latches are taken because the writer lock keeps other writers out.
        path.add(page);
        pinned.add(page);
        if (page.getLeafPageFlag())
          {
          return page;
          }
        // The position is also the index of the child followed. split uses it to place the
        // separator in this page.
        int pos = page.getKeyPosition(key);
        positions.add(pos);
        page = btreeStatic.getPage(page.getChildPageId(pos));
        }
      }

  //--------------------------------------------------------------------------
  // Splits the full leaf at the end of path, and its parents as far as
  // needed, in a top action; returns the leaf (latched) where key goes.
  //--------------------------------------------------------------------------

  private btreePage
  split(btreeKey key, ArrayList<btreePage> path, ArrayList<Integer> positions,
        ArrayList<cacheCorePage> pinned, ArrayList<cacheCorePage> latched, transxnBase txn)
    throws dbexcpException
      {
      int leafLevel = path.size() - 1;
      // Latches go top down, then the left neighbour before the leaf, as the class comment
      // requires. The whole path is latched because any level may split.
      for (int i = 0; i < leafLevel; i++)
        {
        latch(path.get(i), latched);
        }
      btreePage leaf = path.get(leafLevel);
      // A prev page id of 0 means this is the first leaf.
      btreePage left = leaf.getPrevPageId() == 0 ? null : btreeStatic.getPage(leaf.getPrevPageId());
      if (left != null)
        {
        pinned.add(left);
        latch(left, latched);
        }
      latch(leaf, latched);
      btreeControlPage controlPage = btreeStatic.getControlPage(m_ControlPageId);
      pinned.add(controlPage);
      // The control page is latched because new pages and a new root change it.
      latch(controlPage, latched);
      if (txn != null)
        {
        // Begun only with a transaction, since a temporary btree logs nothing.
        transxnManager.getTxnManager().setTopAction();
        }
      // a failed split is not ended: a rollback undoes what it did
      btreePage target = null;
      btreeKey entry = null;
      int pos = 0;
      // Climbs from the leaf. Each full level splits and passes a separator up, until a page has
      // room or the root splits.
      for (int level = leafLevel; ; level--)
        {
        btreePage page = path.get(level);
        // entry is null at the leaf level, so the leaf is always split.
        if (entry != null && page.hasRoomFor(entry))
          {
          page.putAt(pos, entry);
          log(page, 3, entry, null, txn);
          break;
          }
        btreePage lower = newPage(page.getLeafPageFlag() ? btreePage.LEAF : 0, controlPage, pinned, latched, txn);
        int count = moveKeys(page, lower, txn);
        btreeKey separator;
        if (entry == null)
          {
          // The separator copies the elements of the last key of the lower half and carries
          // lower's id.
          separator = separator(lower.getKey(count - 1), lower.getPageId());
          link(lower, page, left, txn);
          target = key.compareToAndIndex(separator, false) >= 0 ? lower : page;
          }
        else
          {
          // the last key of the lower half goes up; its child becomes the lower's right-most
          btreeKey last = lower.getKey(count - 1);
          lower.removeAt(count - 1);
          log(lower, 4, last, null, txn);
          btreeStatic.beginChange(lower);
          lower.putRightChild(btreePage.getChildPageId(last));
          btreeStatic.endChange(lower, txn);
          separator = separator(last, lower.getPageId());
          // pos indexes the page before the split. Below count it falls in lower, otherwise it
          // shifts down by count: with count 5 and pos 7, position 2 in page.
          btreePage half = pos < count ? lower : page;
          pos = pos < count ? pos : pos - count;
          half.putAt(pos, entry);
          log(half, 3, entry, null, txn);
          }
        // The root has split, so a new root above it takes the one separator.
        if (level == 0)
          {
          newRoot(page, separator, controlPage, pinned, latched, txn);
          break;
          }
        entry = separator;
        // The separator goes into the parent at the position the descent took there.
        pos = positions.get(level - 1);
        }
      if (txn != null)
        {
        transxnManager.getTxnManager().endTopAction();
        }
      // target was set on the first pass, at the leaf level.
      return target;
      }

  //--------------------------------------------------------------------------
  // Moves the keys of the first half of page to the empty page lower, one at
  // a time from position 0, so that the enumerations follow them. Returns
  // how many moved.
  //--------------------------------------------------------------------------

  private int
  moveKeys(btreePage page, btreePage lower, transxnBase txn)
    throws dbexcpException
      {
      // This splits by bytes, not by key count. For example, with 4000 bytes used, keys move until
      // 2000 bytes or more have moved.
      int half = page.getUsedSize() / 2;
      int count = 0;
      // At most getNumberOfKeys() - 1 keys move, so page always keeps at least one.
      for (int moved = 0; moved < half && count < page.getNumberOfKeys() - 1; count++)
        {
        moved += page.getKeyStorageSize(count);
        }
      // Set only while keys move, so an enumeration on page can follow them into lower. The
      // finally clears it even on failure.
      page.m_SplitedNewPageId = lower.getPageId();
      page.m_PageSpliting = true;
      try
        {
        for (int i = 0; i < count; i++)
          {
          // Always position 0, because each removal shifts the rest down.
          btreeKey key = page.getKey(0);
          lower.putAt(i, key);
          // Each key is put into lower and logged before it is removed from page, so it is never
          // missing from both.
          log(lower, 3, key, null, txn);
          page.removeAt(0);
          log(page, 4, key, null, txn);
          }
        }
      finally
        {
        page.m_PageSpliting = false;
        }
      return count;
      }

  //--------------------------------------------------------------------------
  // A new empty node, pinned and latched, counted on the control page.
  //--------------------------------------------------------------------------

  private btreePage
  newPage(int flags, btreeControlPage controlPage, ArrayList<cacheCorePage> pinned,
          ArrayList<cacheCorePage> latched, transxnBase txn)
    throws dbexcpException
      {
      btreePage page = (btreePage) btreeStatic.newPage(btreeStatic.m_PageFactory, m_ControlPageId);
      pinned.add(page);
      latch(page, latched);
      btreeStatic.beginChange(page);
      page.format(flags);
      btreeStatic.endChange(page, txn);
      btreeStatic.beginChange(controlPage);
      // One more page is counted. The second argument is nonzero only for a leaf.
      controlPage.incUpdPageCount(1, flags & btreePage.LEAF);
      btreeStatic.endChange(controlPage, txn);
      return page;
      }

  //--------------------------------------------------------------------------
  // Puts the new leaf lower before page in the chain of leaves.
  //--------------------------------------------------------------------------

  private static void
  link(btreePage lower, btreePage page, btreePage left, transxnBase txn)
    throws dbexcpException
      {
      btreeStatic.beginChange(lower);
      // lower takes page's place in the chain: it inherits page's previous link and points forward
      // to page.
      lower.putPrevPageId(page.getPrevPageId());
      lower.putNextPageId(page.getPageId());
      btreeStatic.endChange(lower, txn);
      btreeStatic.beginChange(page);
      page.putPrevPageId(lower.getPageId());
      btreeStatic.endChange(page, txn);
      // With no left neighbour, lower becomes the first leaf.
      if (left != null)
        {
        btreeStatic.beginChange(left);
        left.putNextPageId(lower.getPageId());
        btreeStatic.endChange(left, txn);
        }
      }

  //--------------------------------------------------------------------------
  // A root above the split old root: separator leads to the new lower half,
  // the right-most child is the old root.
  //--------------------------------------------------------------------------

  private void
  newRoot(btreePage oldRoot, btreeKey separator, btreeControlPage controlPage,
          ArrayList<cacheCorePage> pinned, ArrayList<cacheCorePage> latched, transxnBase txn)
    throws dbexcpException
      {
      btreePage root = newPage(btreePage.ROOT, controlPage, pinned, latched, txn);
      btreeStatic.beginChange(root);
      // The old root keeps the keys above the separator, so it becomes the right-most child.
      root.putRightChild(oldRoot.getPageId());
      btreeStatic.endChange(root, txn);
      root.putAt(0, separator);
      log(root, 3, separator, null, txn);
      btreeStatic.beginChange(oldRoot);
      // Clears ROOT on the old root and keeps LEAF if it was one.
      oldRoot.setFlags(oldRoot.getLeafPageFlag() ? btreePage.LEAF : 0);
      btreeStatic.endChange(oldRoot, txn);
      btreeStatic.beginChange(controlPage);
      // The control page now leads to the new root, one level higher.
      controlPage.putNextPageId(root.getPageId());
      controlPage.incIndexLevel();
      btreeStatic.endChange(controlPage, txn);
      }

  //--------------------------------------------------------------------------
  // The key of an internal node: the elements of key, the child id as data.
  //--------------------------------------------------------------------------

  private static btreeKey
  separator(btreeKey key, int childPageId)
      {
      btreeKey separator = new btreeKey();
      for (int i = 0; i < key.size(); i++)
        {
        separator.addBufferElement(key.getBufferElement(i));
        }
      // The child id is stored as 4 big-endian bytes, ByteBuffer's default order.
      separator.addData(new bufferRange(ByteBuffer.allocate(4).putInt(childPageId).array()));
      return separator;
      }

  //--------------------------------------------------------------------------

  private void
  log(btreePage page, int recType, btreeKey key, btreeLog undone, transxnBase txn)
    throws dbexcpException
      {
      if (txn != null)
        {
        // The page takes the LSN of the record for its latest change.
        page.setLSN(new btreeLog((byte) recType, page.getPageId(), m_ControlPageId, key).writeAs(undone, txn));
        }
      }

  //--------------------------------------------------------------------------

  private static void
  latch(cacheCorePage page, ArrayList<cacheCorePage> latched)
    throws dbexcpException
      {
      page.getLatch((byte) 2);
      // A page is recorded only after getLatch returns, so release frees only latches actually
      // held.
      latched.add(page);
      }

  //--------------------------------------------------------------------------

  private static void
  release(ArrayList<cacheCorePage> pinned, ArrayList<cacheCorePage> latched)
      {
      // Latches go first, then pins, so a page in both lists is unlatched before it is unpinned.
      for (cacheCorePage page : latched)
        {
        page.releaseLatch();
        }
      for (cacheCorePage page : pinned)
        {
        page.releasePage();
        }
      }
  }
