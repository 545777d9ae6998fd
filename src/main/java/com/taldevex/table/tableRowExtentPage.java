package com.taldevex.table;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPage;

import java.nio.ByteBuffer;
import java.util.Arrays;

//------------------------------------------------------------------------------
// A row page of a table. After the common page header (its next page id is
// the next row page of the table's ring, or the control page):
//
//   16 short number of slots      20 int  next row time stamp
//   18 short start of the row data (0: the end of the page)
//   24 ...   slots: short offset of the row image (0: no row), short length
//
// Row images are packed from the end of the page down. A row's number is its
// slot, which never changes while the row is there.
//------------------------------------------------------------------------------

public class
tableRowExtentPage
extends dpageDataPage
  {
  static final int SLOT_SIZE = 4;
  private static final int m_CountOffset = 16;
  private static final int m_DataOffset = 18;
  private static final int m_TSOffset = 20;
  static final int SLOTS_OFFSET = 24;

  /**
   * The buffer wraps the page's own array, so reads and writes go straight to the page bytes.
   */
  private ByteBuffer m_Buffer = ByteBuffer.wrap(getPageBytes());

  //--------------------------------------------------------------------------

  public
  tableRowExtentPage(int pageId)
      {
      super(pageId);
      }

  //--------------------------------------------------------------------------
  // Empties the page.
  //--------------------------------------------------------------------------

  public void
  initialize()
      {
      // Keeps the common header below offset 16. It clears the slots and the data start, and
      // restarts the time stamp counter at 0.
      Arrays.fill(getPageBytes(), m_CountOffset, PAGE_SIZE, (byte) 0);
      }

  //--------------------------------------------------------------------------

  int
  getSlotCount()
      {
      return m_Buffer.getShort(m_CountOffset);
      }

  //--------------------------------------------------------------------------

  private int
  getDataStart()
      {
      // Offsets are stored as unsigned shorts. 0 means no row data yet, that is the end of the
      // page.
      int start = m_Buffer.getShort(m_DataOffset) & 0xffff;
      return start == 0 ? PAGE_SIZE : start;
      }

  //--------------------------------------------------------------------------

  private int
  getSlot(int slot)
      {
      return SLOTS_OFFSET + SLOT_SIZE * slot;
      }

  //--------------------------------------------------------------------------
  // Bytes free for rows and slots (after compaction).
  //--------------------------------------------------------------------------

  public int
  getFreeSpaceAvailable()
      {
      // A free slot was cleared with an int 0, so its length is 0 and it adds nothing to the sum.
      int free = PAGE_SIZE - getSlot(getSlotCount());
      for (int slot = 0; slot < getSlotCount(); slot++)
        {
        free -= m_Buffer.getShort(getSlot(slot) + 2);
        }
      return free;
      }

  //--------------------------------------------------------------------------
  // A copy of the image of the row, or null when there is none.
  //--------------------------------------------------------------------------

  byte []
  getImage(int slot)
      {
      // An offset of 0 marks a free slot.
      if (slot < 0 || slot >= getSlotCount() || m_Buffer.getShort(getSlot(slot)) == 0)
        {
        return null;
        }
      int offset = m_Buffer.getShort(getSlot(slot)) & 0xffff;
      return Arrays.copyOfRange(getPageBytes(), offset, offset + m_Buffer.getShort(getSlot(slot) + 2));
      }

  //--------------------------------------------------------------------------

  boolean
  isEmpty()
      {
      return getSlotCount() == 0;
      }

  //--------------------------------------------------------------------------
  // A new time stamp for a row.
  //--------------------------------------------------------------------------

  int
  takeRowTS()
      {
      int rowTS = m_Buffer.getInt(m_TSOffset);
      m_Buffer.putInt(m_TSOffset, rowTS + 1);
      return rowTS;
      }

  //--------------------------------------------------------------------------
  // Puts image in a free slot; -1 when less than reserve bytes would be left.
  //--------------------------------------------------------------------------

  int
  insert(byte []image, int reserve)
    throws dbexcpException
      {
      int slot = 0;
      // Takes the lowest free slot, so row numbers of removed rows are reused.
      while (slot < getSlotCount() && m_Buffer.getShort(getSlot(slot)) != 0)
        {
        slot++;
        }
      // Only a slot added at the end costs slot space; a reused slot is already counted.
      int need = image.length + (slot == getSlotCount() ? SLOT_SIZE : 0);
      if (getFreeSpaceAvailable() - need < reserve)
        {
        return -1;
        }
      put(slot, image);
      return slot;
      }

  //--------------------------------------------------------------------------
  // Puts image in slot (in place of the row there), compacting the page when
  // its free space is cut up. false when it does not fit.
  //--------------------------------------------------------------------------

  boolean
  put(int slot, byte []image)
    throws dbexcpException
      {
      byte []old = getImage(slot);
      // A slot beyond the count grows the slot array; the slots added in between are cleared
      // below.
      int slots = Math.max(getSlotCount(), slot + 1);
      // The old image's bytes count as free, since the new image takes its place.
      if (getFreeSpaceAvailable() - SLOT_SIZE * (slots - getSlotCount()) + (old == null ? 0 : old.length)
          < image.length)
        {
        return false;
        }
      if (old != null)
        {
        // Cleared before compaction so that compact drops the old image.
        m_Buffer.putInt(getSlot(slot), 0);
        }
      // Total free space is enough, but the gap between the slots and the row data may be too
      // small.
      if (getDataStart() - getSlot(slots) < image.length)
        {
        compact();
        }
      for (int free = getSlotCount(); free < slots; free++)
        {
        m_Buffer.putInt(getSlot(free), 0);
        }
      // Set after compact, which walks only the slots that held rows before this call.
      m_Buffer.putShort(m_CountOffset, (short) slots);
      int offset = getDataStart() - image.length;
      System.arraycopy(image, 0, getPageBytes(), offset, image.length);
      m_Buffer.putShort(m_DataOffset, (short) offset);
      m_Buffer.putShort(getSlot(slot), (short) offset);
      m_Buffer.putShort(getSlot(slot) + 2, (short) image.length);
      noteRowTS(ByteBuffer.wrap(image).getInt());
      return true;
      }

  //--------------------------------------------------------------------------
  // Later time stamps are above that of a row put back (redo, undo).
  //--------------------------------------------------------------------------

  private void
  noteRowTS(int rowTS)
      {
      // For example, if the counter is 7 and a row comes back with stamp 9, the counter becomes
      // 10, so no later stamp repeats 9.
      if (m_Buffer.getInt(m_TSOffset) <= rowTS)
        {
        m_Buffer.putInt(m_TSOffset, rowTS + 1);
        }
      }

  //--------------------------------------------------------------------------
  // Removes the row; free slots at the end go.
  //--------------------------------------------------------------------------

  void
  remove(int slot)
      {
      m_Buffer.putInt(getSlot(slot), 0);
      int slots = getSlotCount();
      // Only trailing free slots go, so the remaining rows keep their numbers.
      while (slots > 0 && m_Buffer.getShort(getSlot(slots - 1)) == 0)
        {
        slots--;
        }
      m_Buffer.putShort(m_CountOffset, (short) slots);
      if (slots == 0)
        {
        // Data start is reset only when the page is empty; otherwise the removed bytes come back
        // only through compact.
        m_Buffer.putShort(m_DataOffset, (short) 0);
        }
      }

  //--------------------------------------------------------------------------
  // Packs the row images at the end of the page again; the slots stay.
  //--------------------------------------------------------------------------

  private void
  compact()
      {
      byte [][]images = new byte[getSlotCount()][];
      for (int slot = 0; slot < images.length; slot++)
        {
        images[slot] = getImage(slot);
        }
      // Images are packed down from the end in slot order. For example, lengths 10 and 20 give
      // offsets PAGE_SIZE-10 and PAGE_SIZE-30.
      int offset = PAGE_SIZE;
      for (int slot = 0; slot < images.length; slot++)
        {
        if (images[slot] != null)
          {
          offset -= images[slot].length;
          System.arraycopy(images[slot], 0, getPageBytes(), offset, images[slot].length);
          m_Buffer.putShort(getSlot(slot), (short) offset);
          }
        }
      m_Buffer.putShort(m_DataOffset, (short) (offset == PAGE_SIZE ? 0 : offset));
      }
  }
