package com.taldevex.syscat;

import com.taldevex.btree.btreeIndex;
import com.taldevex.btree.btreeKey;
import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A row of a system catalog. Each catalog is a B-tree whose control page id
// sits in a header page slot (getInternalPageId); a row is one entry: the
// key fields as the key (constructKey), the other fields as its data
// (constructData). The key of the first n fields (constructKey(n), n > 0)
// selects the rows it prefixes; depth 0 selects every row.
//------------------------------------------------------------------------------

public abstract class
syscatCatalog
  {
  /**
   * The control page id of this catalog's B-tree. Every row operation below opens a new btreeIndex
   * on it.
   */
  public abstract int
  getInternalPageId()
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // The row's values in column order, as text (null for none).
  //--------------------------------------------------------------------------

  public abstract collxnVector
  genValueVector();

  //--------------------------------------------------------------------------
  // The first depth key fields; the whole key for depth 0 or less, or above
  // the number of key fields.
  //--------------------------------------------------------------------------

  public abstract btreeKey
  constructKey(int depth)
    throws dbexcpException;

  //--------------------------------------------------------------------------

  public btreeKey
  constructKey()
    throws dbexcpException
      {
      // Depth 0 gives the full key, which identifies one row for insert, update and delete.
      return constructKey(0);
      }

  //--------------------------------------------------------------------------

  public abstract bufferRange
  constructData()
    throws dbexcpException;

  /**
   * Must read the fields in the order and format constructData writes them. Stored data comes back
   * only through fill.
   */
  public abstract void
  extractDataFromBuffer(bufferRange data)
    throws dbexcpException;

  /**
   * Sets the key fields from a key built as constructKey builds it.
   */
  public abstract void
  extractKeyFlds(btreeKey key)
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // Reads the first row whose key starts with the first depth key fields of
  // this row into this row; false if there is none.
  //--------------------------------------------------------------------------

  public boolean
  selectRow(int depth)
    throws dbexcpException
      {
      // With all false, the scan stops after the first matching entry.
      collxnVector keys = findKeys(depth, false);
      if (keys.isEmpty())
        {
        return false;
        }
      // This also overwrites the key fields. With a depth below the number of key fields, this row
      // then holds the full key of the row found, which may differ from the key it had before.
      fill((btreeKey) keys.elementAt(0));
      return true;
      }

  //--------------------------------------------------------------------------
  // The rows whose key starts with the first depth key fields of this row
  // (every row for depth 0), in key order, each a new object of this class.
  //--------------------------------------------------------------------------

  public collxnVector
  selectRowArray(int depth)
    throws dbexcpException
      {
      collxnVector keys = findKeys(depth, true);
      collxnVector rows = new collxnVector(keys.size());
      for (int i = 0; i < keys.size(); i++)
        {
        syscatCatalog row;
        try
          {
          // Each row needs its own object, because fill overwrites the fields of the object it is
          // given.
          row = getClass().getDeclaredConstructor().newInstance();
          }
        catch (ReflectiveOperationException e)
          {
          // every catalog row class has a public constructor without arguments
          throw new IllegalStateException(e);
          }
        row.fill((btreeKey) keys.elementAt(i));
        rows.addElement(row);
        }
      return rows;
      }

  //--------------------------------------------------------------------------
  // Adds this row; false if a row of the same key exists.
  //--------------------------------------------------------------------------

  public boolean
  insertRow()
    throws dbexcpException
      {
      btreeKey key = constructKey();
      // The data travels inside the key, so the B-tree stores the entry and its data together.
      key.addData(constructData());
      return new btreeIndex(getInternalPageId()).insertKey(key);
      }

  //--------------------------------------------------------------------------
  // Replaces the data of the row of this row's key.
  //--------------------------------------------------------------------------

  public void
  updateRow()
    throws dbexcpException
      {
      btreeKey key = constructKey();
      key.addData(constructData());
      btreeIndex index = new btreeIndex(getInternalPageId());
      // The delete must come first, because insertKey refuses a key that already exists. The key
      // passed here carries no data; only the key fields identify the entry.
      index.deleteKey(constructKey());
      index.insertKey(key);
      }

  //--------------------------------------------------------------------------
  // Deletes the first row whose key starts with the first depth key fields
  // of this row, which is read into this row first.
  //--------------------------------------------------------------------------

  public void
  deleteRow(int depth)
    throws dbexcpException
      {
      if (selectRow(depth))
        {
        // selectRow has just filled in the full key of the row found, so this deletes exactly that
        // entry.
        new btreeIndex(getInternalPageId()).deleteKey(constructKey());
        }
      }

  //--------------------------------------------------------------------------
  // Deletes every row whose key starts with the first depth key fields of
  // this row.
  //--------------------------------------------------------------------------

  public void
  deleteSuperRows(int depth)
    throws dbexcpException
      {
      btreeIndex index = new btreeIndex(getInternalPageId());
      // The whole list is built first, and findKeys releases its scan before returning. So no scan
      // is open while the deletes change the tree.
      collxnIEnumerator rows = selectRowArray(depth).elements();
      while (rows.hasMoreElements())
        {
        index.deleteKey(((syscatCatalog) rows.nextElement()).constructKey());
        }
      }

  //--------------------------------------------------------------------------

  private void
  fill(btreeKey key)
    throws dbexcpException
      {
      extractKeyFlds(key);
      extractDataFromBuffer(key.getData());
      }

  //--------------------------------------------------------------------------
  // The entries (keys with their data) whose key starts with the first depth
  // key fields of this row, in key order; only the first unless all. The
  // index scan starts at the prefix and stops at the first key without it.
  //--------------------------------------------------------------------------

  private collxnVector
  findKeys(int depth, boolean all)
    throws dbexcpException
      {
      // With no prefix, the check below filters nothing out, so every entry is taken.
      btreeKey prefix = depth <= 0 ? null : constructKey(depth);
      collxnVector keys = new collxnVector();
      collxnIEnumerator entries = new btreeIndex(getInternalPageId()).elements(prefix);
      try
        {
        while ((all || keys.isEmpty()) && entries.hasMoreElements())
          {
          btreeKey key = (btreeKey) entries.nextElement();
          // Keys come in order, so the first key that differs from the prefix ends the matches.
          // For example, prefix ("A") over ("A",1), ("A",2), ("B",1) stops at ("B",1) with two
          // keys.
          for (int i = 0; prefix != null && i < prefix.size(); i++)
            {
            if (!prefix.getBufferElement(i).equals(key.getBufferElement(i)))
              {
              return keys;
              }
            }
          keys.addElement(key);
          }
        }
      finally
        {
        // This runs on every exit, including the early return and a thrown exception.
        entries.releaseResources();
        }
      return keys;
      }

  //--------------------------------------------------------------------------
  // The key of the first depth values (all of them for depth 0 or less, or
  // above their count): an Integer an int element, else a string element.
  //--------------------------------------------------------------------------

  static btreeKey
  keyOf(int depth, Object... values)
    throws dbexcpException
      {
      btreeKey key = new btreeKey();
      // Depth 2 over three values gives the first two. Depth 0, or depth 5, gives all three.
      for (int i = 0; i < values.length && (depth <= 0 || i < depth); i++)
        {
        if (values[i] instanceof Integer)
          {
          key.addIntElement((Integer) values[i]);
          }
        else
          {
          // Every value that is not an Integer must be a String, or the cast throws
          // ClassCastException.
          key.addStringElement((String) values[i]);
          }
        }
      return key;
      }

  //--------------------------------------------------------------------------
  // A text field of the new catalog rows: one byte a character, null stored
  // as empty.
  //--------------------------------------------------------------------------

  static bufferRange
  text(String value)
      {
      // Null and empty are stored alike, so the stored data cannot tell them apart.
      return new bufferRange(value == null ? "" : value);
      }

  //--------------------------------------------------------------------------
  // Bytes putBufferWithLength writes for the range.
  //--------------------------------------------------------------------------

  static int
  sizeWithLength(bufferRange range)
      {
      // A 5-byte range takes 5 + sizeofVariableShort(5) bytes: the bytes themselves plus their
      // length prefix.
      return range.getLength() + bufferRange.sizeofVariableShort(range.getLength());
      }
  }
