package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

//------------------------------------------------------------------------------
// A node of a btree. After the common page header (its next page id links a
// leaf to the next leaf; 0 on the last one):
//
//   16 int   previous leaf           24 byte  flags (leaf, root, formatted)
//   20 int   right-most child        26 short number of keys
//   28 ...   the offset array (btreeOffsets), then the key area (btreeKeyArea)
//            to the end of the page: keys packed from the end, free space
//            first.
//
// Keys are in ascending order. An internal node's key i holds, as data, the
// 4-byte id of the child with the keys up to it; the right-most child holds
// the keys above the last one. The page changes under its exclusive latch;
// every insert and delete moves the enumerations positioned on it.
//------------------------------------------------------------------------------

public class
btreePage
extends dpageDataPage
  {
  static final int LEAF = 1;
  static final int ROOT = 2;
  private static final int m_PrevOffset = 16;
  private static final int m_RightOffset = 20;
  private static final int m_FlagsOffset = 24;
  private static final int m_CountOffset = 26;
  private static final int m_OffsetsOffset = 28;
  /**
   * The largest key stored: a split leaves each half room for one more.
   */
  static final int MAX_KEY_SIZE = (PAGE_SIZE - m_OffsetsOffset) / 4 - 16;

  /**
   * Set while keys move from the front of this page to m_SplitedNewPageId.
   */
  boolean m_PageSpliting;
  int m_SplitedNewPageId;
  private btreeKeyArea m_KeyArea;
  private ByteBuffer m_Buffer = ByteBuffer.wrap(getPageBytes());
  private ArrayList<btreeEnum> m_Enumerations = new ArrayList<btreeEnum>();

  //--------------------------------------------------------------------------

  public
  btreePage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------

  public void
  synchronizeDataBlock(int dir)
    throws dbexcpException
      {
      super.synchronizeDataBlock(dir);
      // With dir 0 the cached key area is dropped, so getKeyArea reads it from the page bytes
      // again.
      if (dir == 0)
        {
        m_KeyArea = null;
        }
      }

  //--------------------------------------------------------------------------
  // The key area, read from the bytes when first needed (a page a redo
  // reads may not be a btree page any more).
  //--------------------------------------------------------------------------

  private btreeKeyArea
  getKeyArea()
    throws dbexcpException
      {
      if (m_KeyArea == null)
        {
        // The key area starts after the entries in use: 28 + 2 * count, which is 48 with 10 keys.
        int start = getOffset(getNumberOfKeys());
        m_KeyArea = new btreeKeyArea(getPageBytes(), start, PAGE_SIZE - start);
        }
      return m_KeyArea;
      }

  //--------------------------------------------------------------------------
  // Makes the page an empty node with the flags.
  //--------------------------------------------------------------------------

  void
  format(int flags)
    throws dbexcpException
      {
      // Clearing starts at 16, so the common page header stays. The previous leaf, right-most
      // child, flags, count and all keys are cleared.
      Arrays.fill(getPageBytes(), m_PrevOffset, PAGE_SIZE, (byte) 0);
      setFlags(flags);
      // With no keys, the whole space after the header is one key area.
      m_KeyArea = new btreeKeyArea(getPageBytes(), m_OffsetsOffset, PAGE_SIZE - m_OffsetsOffset);
      }

  //--------------------------------------------------------------------------

  private int
  getFlags()
      {
      return getPageBytes()[m_FlagsOffset];
      }

  //--------------------------------------------------------------------------

  void
  setFlags(int flags)
      {
      getPageBytes()[m_FlagsOffset] = (byte) flags;
      }

  //--------------------------------------------------------------------------

  public boolean
  getLeafPageFlag()
      {
      return (getFlags() & LEAF) != 0;
      }

  //--------------------------------------------------------------------------

  boolean
  isRoot()
      {
      return (getFlags() & ROOT) != 0;
      }

  //--------------------------------------------------------------------------
  // The last leaf.
  //--------------------------------------------------------------------------

  public boolean
  getEndPageFlag()
      {
      return getNextPageId() == 0;
      }

  //--------------------------------------------------------------------------

  int
  getPrevPageId()
      {
      return m_Buffer.getInt(m_PrevOffset);
      }

  //--------------------------------------------------------------------------

  void
  putPrevPageId(int pageId)
      {
      m_Buffer.putInt(m_PrevOffset, pageId);
      }

  //--------------------------------------------------------------------------

  void
  putRightChild(int pageId)
      {
      m_Buffer.putInt(m_RightOffset, pageId);
      }

  //--------------------------------------------------------------------------

  public int
  getNumberOfKeys()
      {
      return m_Buffer.getShort(m_CountOffset);
      }

  //--------------------------------------------------------------------------

  private static int
  getOffset(int i)
      {
      return m_OffsetsOffset + i * btreeOffsets.sizeOfEntry();
      }

  //--------------------------------------------------------------------------
  // The key area position of the key at pos.
  //--------------------------------------------------------------------------

  private int
  getPosition(int pos)
      {
      // The mask keeps positions at 0x8000 and above from reading negative.
      return m_Buffer.getShort(getOffset(pos)) & 0xffff;
      }

  //--------------------------------------------------------------------------
  // A copy of the key at pos.
  //--------------------------------------------------------------------------

  public btreeKey
  getKey(int pos)
    throws dbexcpException
      {
      // The key is copied, so it stays valid after later puts, removes and compactions rewrite the
      // bytes.
      return getKeyArea().locateKey(getPosition(pos), true, true);
      }

  //--------------------------------------------------------------------------
  // The first position whose key is not below key (compared on key's
  // elements), or the number of keys.
  //--------------------------------------------------------------------------

  public int
  getKeyPosition(btreeKey key)
    throws dbexcpException
      {
      int low = 0;
      int high = getNumberOfKeys();
      while (low < high)
        {
        int mid = (low + high) >>> 1;
        // locateKey without copies views the page, which is enough for one comparison. A result
        // below 0 means key is larger than the key at mid, so the answer lies to the right. With
        // the prefix comparison, a shorter key equal to the start of stored keys lands on the
        // first of them.
        if (key.compareToAndIndex(getKeyArea().locateKey(getPosition(mid), false, false)) < 0)
          {
          low = mid + 1;
          }
        else
          {
          high = mid;
          }
        }
      return low;
      }

  //--------------------------------------------------------------------------
  // The child an internal node leads to from the position getKeyPosition
  // gave.
  //--------------------------------------------------------------------------

  public int
  getChildPageId(int pos)
    throws dbexcpException
      {
      // A pos equal to the number of keys means above the last key, which leads to the right-most
      // child.
      return pos < getNumberOfKeys() ? getChildPageId(getKey(pos)) : m_Buffer.getInt(m_RightOffset);
      }

  //--------------------------------------------------------------------------

  static int
  getChildPageId(btreeKey entry)
      {
      // The child id is the first 4 bytes of the key's data, big-endian.
      return ByteBuffer.wrap(entry.getData().getBytes(), entry.getData().getOffset(), 4).getInt();
      }

  //--------------------------------------------------------------------------

  int
  getKeyStorageSize(int pos)
    throws dbexcpException
      {
      return getKeyArea().getKeyStorageSize(getPosition(pos)) + btreeOffsets.sizeOfEntry();
      }

  //--------------------------------------------------------------------------
  // Bytes the keys take, offset entries included.
  //--------------------------------------------------------------------------

  int
  getUsedSize()
    throws dbexcpException
      {
      int used = 0;
      for (int i = 0; i < getNumberOfKeys(); i++)
        {
        used += getKeyStorageSize(i);
        }
      return used;
      }

  //--------------------------------------------------------------------------

  boolean
  hasRoomFor(btreeKey key)
    throws dbexcpException
      {
      // The need is the key's size rounded up to even, plus its offset entry: 11 bytes need 12 + 2
      // = 14. This compares the sum of sizes, not one free stretch, so a true here can still mean
      // putAt must compact.
      int need = (key.getStorageSize() + 1 & ~1) + btreeOffsets.sizeOfEntry();
      return PAGE_SIZE - m_OffsetsOffset - getUsedSize() >= need;
      }

  //--------------------------------------------------------------------------
  // Puts key at pos, compacting the page if its free space is cut up.
  // false when it does not fit.
  //--------------------------------------------------------------------------

  boolean
  putAt(int pos, btreeKey key)
    throws dbexcpException
      {
      // putKey returns a negative position when no single free stretch holds the key.
      int position = getKeyArea().putKey(key);
      if (position < 0)
        {
        compact();
        // compact made a new area, so m_KeyArea is read afresh here.
        position = m_KeyArea.putKey(key);
        if (position < 0)
          {
          return false;
          }
        }
      // putKey took the entry after the last one for the offset array
      int count = getNumberOfKeys();
      // This moves entries pos to count - 1 one slot on; arraycopy copes with the overlap.
      System.arraycopy(getPageBytes(), getOffset(pos), getPageBytes(), getOffset(pos + 1),
                       getOffset(count) - getOffset(pos));
      // The position is kept as a short; getPosition reads it back unsigned.
      m_Buffer.putShort(getOffset(pos), (short) position);
      m_Buffer.putShort(m_CountOffset, (short) (count + 1));
      // Enumerations at or past pos are moved along.
      adjustEnumerations(pos, true);
      return true;
      }

  //--------------------------------------------------------------------------

  void
  removeAt(int pos)
    throws dbexcpException
      {
      int count = getNumberOfKeys();
      // The position is read before the entries shift over it.
      int position = getPosition(pos);
      System.arraycopy(getPageBytes(), getOffset(pos + 1), getPageBytes(), getOffset(pos),
                       getOffset(count) - getOffset(pos + 1));
      // frees the key and the last offset entry
      getKeyArea().freeKey(position);
      m_Buffer.putShort(m_CountOffset, (short) (count - 1));
      adjustEnumerations(pos, false);
      }

  //--------------------------------------------------------------------------
  // Writes the keys again, packed at the end; their order stays.
  //--------------------------------------------------------------------------

  private void
  compact()
    throws dbexcpException
      {
      // getKey copies each key, so the keys survive the zeroing below.
      btreeKey []keys = new btreeKey[getNumberOfKeys()];
      for (int i = 0; i < keys.length; i++)
        {
        keys[i] = getKey(i);
        }
      // The count at 26 lies before the offset array, so it stays.
      Arrays.fill(getPageBytes(), m_OffsetsOffset, PAGE_SIZE, (byte) 0);
      m_KeyArea = new btreeKeyArea(getPageBytes(), m_OffsetsOffset, PAGE_SIZE - m_OffsetsOffset);
      for (int i = 0; i < keys.length; i++)
        {
        // Keys go back in order, so entry i still names key i.
        m_Buffer.putShort(getOffset(i), (short) m_KeyArea.putKey(keys[i]));
        }
      }

  //--------------------------------------------------------------------------

  public synchronized void
  addEnumeration(btreeEnum enumeration)
      {
      m_Enumerations.add(enumeration);
      }

  //--------------------------------------------------------------------------

  public synchronized void
  removeEnumeration(btreeEnum enumeration)
      {
      m_Enumerations.remove(enumeration);
      }

  //--------------------------------------------------------------------------
  // A copy of the list: an enumeration may move to another page.
  //--------------------------------------------------------------------------

  private void
  adjustEnumerations(int pos, boolean inserted)
    throws dbexcpException
      {
      btreeEnum []enumerations;
      synchronized (this)
        {
        // The adjustments run outside the monitor, so an enumeration can add or remove itself
        // meanwhile.
        enumerations = m_Enumerations.toArray(new btreeEnum[0]);
        }
      for (btreeEnum enumeration : enumerations)
        {
        enumeration.adjustPosition(pos, inserted);
        }
      }

  //--------------------------------------------------------------------------
  // Latches this page and then gives up the parent's latch. Without a parent
  // this page was taken as the root: if a split has made another page the
  // root meanwhile, the latch is given up again and btreeException raised.
  //--------------------------------------------------------------------------

  public void
  latchThisAndReleaseParent(btreePage parent, boolean forWrite)
    throws dbexcpException
      {
      // Latch mode 2 is for writing, 1 for reading.
      getLatch(forWrite ? (byte) 2 : (byte) 1);
      if (parent != null)
        {
        // The parent is let go only once the child is latched, so no change can come between the
        // two.
        parent.releaseLatch();
        }
      else if (!isRoot())
        {
        releaseLatch();
        throw new btreeException(25037);
        }
      }

  //--------------------------------------------------------------------------

  public cacheCorePage
  getNextPage(cacheIPageFactory factory)
    throws dbexcpException
      {
      // Returns null on the last leaf; otherwise the next leaf, pinned.
      return getNextPageId() == 0 ? null : btreeStatic.fetchPage(getNextPageId(), factory);
      }
  }
