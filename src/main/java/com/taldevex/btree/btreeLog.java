package com.taldevex.btree;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.transxn.transxnBase;
import com.taldevex.wal.walLSN;
import com.taldevex.wal.walLogRecord;

import java.nio.ByteBuffer;

//------------------------------------------------------------------------------
// A key put into (record types 1 and 3) or taken from (2 and 4) a btree page
// (class type 3). Payload: int control page id of the btree, then the key in
// stored form. Redo repeats the change on the page. Undo of types 1 and 2
// goes through the btree from its root, where the key is now; undo of types
// 3 and 4 (a split that did not end) works on the page itself.
//------------------------------------------------------------------------------

public class
btreeLog
extends walLogRecord
  {
  private int m_ControlPageId;
  private btreeKey m_Key;

  //--------------------------------------------------------------------------

  public
  btreeLog(walLogRecord record)
      {
      super(record);
      // The control page id is the first 4 bytes, big-endian, as toPayload writes them.
      m_ControlPageId = ByteBuffer.wrap(getData()).getInt();
      // The key is not copied: its ranges view the record's data bytes.
      m_Key = new btreeKey(getData(), 4, false);
      }

  //--------------------------------------------------------------------------

  btreeLog(byte recType, int pageId, int controlPageId, btreeKey key)
      {
      super(CLASS_BTREE, recType, pageId, toPayload(controlPageId, key));
      m_ControlPageId = controlPageId;
      m_Key = key;
      }

  //--------------------------------------------------------------------------

  private static byte []
  toPayload(int controlPageId, btreeKey key)
      {
      byte []bytes = key.toBytes();
      return ByteBuffer.allocate(4 + bytes.length).putInt(controlPageId).put(bytes).array();
      }

  //--------------------------------------------------------------------------
  // Writes the record in txn (redo and undo), or as the compensation of
  // undone.
  //--------------------------------------------------------------------------

  walLSN
  writeAs(btreeLog undone, transxnBase txn)
    throws dbexcpException
      {
      // An undo writes a compensation for the record it undoes instead of a new redo-undo record.
      return undone == null ? write(txn, LOG_REDO_UNDO, null) : undone.writeCompensation(this);
      }

  //--------------------------------------------------------------------------

  private boolean
  isInsert()
    throws dbexcpException
      {
      // Types 1 and 3 put a key; types 2 and 4 take one.
      return getRecType() % 2 == 1;
      }

  //--------------------------------------------------------------------------

  public void
  redo()
    throws dbexcpException
      {
      btreePage page = btreeStatic.getPage(getPageId());
      page.getLatch((byte) 2);
      try
        {
        // Only a page older than the record gets the change. A redo already on the page is
        // skipped, so redo can safely run again.
        if (page.getLSN().compareTo(getLSN()) < 0)
          {
          apply(page, isInsert());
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
      // The key may have moved to another page since. The index finds it and writes the
      // compensation through this record.
      if (getRecType() <= 2)
        {
        btreeIndex index = new btreeIndex(m_ControlPageId);
        if (isInsert())
          {
          index.delete(m_Key, this);
          }
        else
          {
          index.insert(m_Key, this);
          }
        return;
        }
      btreePage page = btreeStatic.getPage(getPageId());
      page.getLatch((byte) 2);
      try
        {
        apply(page, !isInsert());
        // The compensation has the opposite type: undoing 3 gives 4, and undoing 4 gives 3. Its
        // LSN becomes the page's, so a later redo skips it.
        page.setLSN(writeCompensation(new btreeLog((byte) (isInsert() ? 4 : 3), getPageId(), m_ControlPageId, m_Key)));
        }
      finally
        {
        page.releaseLatchAndPage();
        }
      }

  //--------------------------------------------------------------------------

  private void
  apply(btreePage page, boolean insert)
    throws dbexcpException
      {
      if (insert)
        {
        page.putAt(page.getKeyPosition(m_Key), m_Key);
        }
      else
        {
        page.removeAt(page.getKeyPosition(m_Key));
        }
      }
  }
