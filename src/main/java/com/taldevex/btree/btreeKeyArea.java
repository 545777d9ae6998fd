/*
 * Stores btree keys as fields of a buffer field area and addresses each key by a position measured
 * back from the area's end, so that field offset equals getLength() minus position. Adding a key
 * first reserves one offset entry with makeRoomForOffset and then allocates the key's storage; if
 * that allocation fails, freeOffset gives the entry back. makeRoomForOffset and freeOffset move
 * the area's position by one entry size in opposite directions, so the two calls must stay paired.
 */
package com.taldevex.btree;

import com.taldevex.buffer.bufferConstants;
import com.taldevex.buffer.bufferFieldArea;
import com.taldevex.buffer.bufferIRangeFactory;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;
import com.taldevex.trace.traceOut;

//------------------------------------------------------------------------------
// Area of a btree page holding the keys. Keys are addressed by their
// position counted back from the end of the area.
//------------------------------------------------------------------------------

class
btreeKeyArea
extends bufferFieldArea
implements bufferConstants
  {
  private static bufferIRangeFactory m_Factory = new btreeKeyFieldFactory();

  //--------------------------------------------------------------------------

  public
  btreeKeyArea(byte []bytes, int  offset, int length)
    throws dbexcpException
      {
      super(bytes, offset, length);
      }

  //--------------------------------------------------------------------------

  void
  checkForValidKey(int keyPosition, int compareLength)
    throws dbexcpException
      {
      // Uses the same position-to-offset conversion as getKey: in an area of length 4096, position
      // 100 means offset 3996. The loop accepts only a field at that offset whose length also
      // equals compareLength; otherwise the error is printed, reported to the session manager and
      // thrown.
      int offset = getLength() - keyPosition;
      collxnIEnumerator en;
      for (en = elements(); en.hasMoreElements(); )
        {
        btreeKeyField key = (btreeKeyField) en.nextElement();
        if (key.getOffset() == offset && key.getLength() == compareLength)
          {
          return;
          }
        }
      String msg = "btreeKeyArea.checkForValidKey: invalid key";
      System.out.println(msg);

      sessionManager.getSessionManager().printErrorInfo(msg);
      throw new dbexcpException(25033, msg);
      }

  //--------------------------------------------------------------------------

  public void
  dump(String msg)
    throws dbexcpException
      {
      traceOut.printLine(msg + " " + this);
      }

  //--------------------------------------------------------------------------

  public int
  getKeyStorageSize(int position)
    throws dbexcpException
      {
      return getKey(position).getLength();
      }

  //--------------------------------------------------------------------------

  btreeKey
  locateKey(int position, boolean update, boolean cloneData)
    throws dbexcpException
      {
      return new btreeKey(getKey(position), update, cloneData);
      }

  //--------------------------------------------------------------------------

  public int
  putKey(btreeKey key)
    throws dbexcpException
      {
      // The offset entry is reserved before the key's space, so -1 at this point means even the
      // entry did not fit and nothing was changed.
      if (!makeRoomForOffset())
        {
        return -1;
        }

      btreeKeyField bf = (btreeKeyField)
          allocateSpaceBtree(key.getStorageSize(), 1);

      if (bf == null)
        {
        freeOffset();
        return -1;
        }

      key.putKey(bf);

      // Converts the field offset back to a position: with an area length of 4096 and the key at
      // offset 3900, the result is 196, which getKey maps back to offset 3900.
      return getLength() - bf.getOffset();
      }

  //--------------------------------------------------------------------------

  public int
  freeKey(int position)
    throws dbexcpException
      {
      btreeKeyField key = getKey(position);
      key.free();
      addFieldToFreeMapBtree(key.getAbsOffset(), key.getLength());
      freeOffset();
      // Reports the bytes reclaimed, which is the key's recorded length plus one offset entry; a
      // 20-byte key gives 20 plus sizeOfEntry().
      return key.getLength() + btreeOffsets.sizeOfEntry();
      }

  //--------------------------------------------------------------------------
  // Remove the reference to a key so the space is effectively made free.
  //--------------------------------------------------------------------------

  void
  freeOffset()
    throws dbexcpException
      {
      // Steps back over the entry added by makeRoomForOffset and frees a field exactly one entry
      // long at that spot.
      seekRelative(-btreeOffsets.sizeOfEntry());

      btreeKeyField fld = (btreeKeyField) duplicate(getFieldFactory());
      fld.setLength(btreeOffsets.sizeOfEntry());
      fld.free();
      addFieldToFreeMapBtree(fld.getAbsOffset(), fld.getLength());
      }

  //--------------------------------------------------------------------------

  protected bufferIRangeFactory
  getFieldFactory()
    {
    return m_Factory;
    }

  //--------------------------------------------------------------------------

  private btreeKeyField
  getKey(int position)
    throws dbexcpException
      {
      return (btreeKeyField) getField(getLength() - position);
      }

  //--------------------------------------------------------------------------

  boolean
  makeRoomForOffset()
    throws dbexcpException
      {
      int offsetSize = btreeOffsets.sizeOfEntry();

      // Position getLength() maps to offset 0, so this is the field at the start of the area.
      btreeKeyField last = getKey(getLength());

      if (!last.hasRoomFor(offsetSize))
        {
        return false;
        }

      // Take the space for the new offset entry from the last free
      // field and shrink its entry in the free map accordingly.

      int fieldOffset = last.getAbsOffset();
      int fieldLength = last.getLength();

      // The whole free entry is removed and only the remainder is re-added. A free field of 40
      // bytes at absolute offset 500 becomes one of 40 minus the entry size, starting that many
      // bytes later; if the field is exactly one entry long, nothing is re-added.
      removeFieldFromFreeMapBtree(fieldOffset, fieldLength);
      if (fieldLength > offsetSize)
        {
        addFieldToFreeMapBtree(fieldOffset + offsetSize, fieldLength - offsetSize);
        }

      last.allocateSpace(offsetSize, 2);
      seekRelative(offsetSize);

      return true;
      }
    }
