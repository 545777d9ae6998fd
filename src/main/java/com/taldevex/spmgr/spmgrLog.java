package com.taldevex.spmgr;

import com.taldevex.buffer.bufferInputStream;
import com.taldevex.buffer.bufferOutputStream;
import com.taldevex.buffer.bufferRange;
import com.taldevex.cache.cacheConstants;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLogRecord;

import java.util.Arrays;

//------------------------------------------------------------------------------
// Physical change of one page (class type 4). Record type 1: bytes of the
// page changed; payload short offset, the bytes before and the bytes after
// (each length-prefixed). Redo writes the bytes after, undo the bytes before,
// logging a type 1 record the other way round as compensation. Record type
// 2: the page formatted, its bytes after the page LSN zeroed; no payload.
// Either works on whatever page object the cache holds, and ends with the
// object's synchronizeDataBlock(0).
//------------------------------------------------------------------------------

public class
spmgrLog
extends walLogRecord
implements cacheConstants
  {
  private int m_Offset;
  private byte []m_Before;
  private byte []m_After;

  //--------------------------------------------------------------------------

  public
  spmgrLog(walLogRecord record)
    throws dbexcpException
      {
      super(record);
      // A type 2 record has no payload, so its offset and bytes stay unset.
      if (getRecType() == 1)
        {
        bufferInputStream in = getDataStream();
        // The order short offset, before, after must match the writing constructor.
        m_Offset = in.getShort();
        m_Before = in.getBufferWithLength().toByteArray();
        m_After = in.getBufferWithLength().toByteArray();
        }
      }

  //--------------------------------------------------------------------------
  // Bytes [offset, offset + after.length) of the page changed from before to
  // after.
  //--------------------------------------------------------------------------

  public
  spmgrLog(int pageId, int offset, byte []before, byte []after)
    throws dbexcpException
      {
      // The buffer is sized for two arrays of after's length, so before must be as long as after.
      // The offset is written as a short and must fit in one.
      super(CLASS_SPMGR, (byte) 1, pageId,
            new byte[2 + 2 * (bufferRange.sizeofVariableShort(after.length) + after.length)]);
      bufferOutputStream out = new bufferOutputStream(new bufferRange(getData()));
      out.putShort((short) offset);
      out.putBufferWithLength(new bufferRange(before));
      out.putBufferWithLength(new bufferRange(after));
      m_Offset = offset;
      m_Before = before;
      m_After = after;
      }

  //--------------------------------------------------------------------------
  // The page formatted.
  //--------------------------------------------------------------------------

  spmgrLog(int pageId)
      {
      super(CLASS_SPMGR, (byte) 2, pageId, new byte[0]);
      }

  //--------------------------------------------------------------------------

  public void
  redo()
    throws dbexcpException
      {
      cacheCorePage page = latchPage();
      try
        {
        // Redo applies only to a page older than the record, so redoing it twice changes nothing.
        if (page.getLSN().compareTo(getLSN()) < 0)
          {
          apply(page, m_After);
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
      cacheCorePage page = latchPage();
      try
        {
        // Undo is unconditional and logs the reverse change; the compensation record's LSN becomes
        // the page's. Format records are logged redo only (allocatePage), so undo meets type 1
        // records.
        apply(page, m_Before);
        page.setLSN(writeCompensation(new spmgrLog(getPageId(), m_Offset, m_After, m_Before)));
        }
      finally
        {
        page.releaseLatchAndPage();
        }
      }

  //--------------------------------------------------------------------------

  private cacheCorePage
  latchPage()
    throws dbexcpException
      {
      cacheCorePage page = cacheManager.getCacheManager().getPage(getPageId(), null);
      page.getLatch((byte) 2);
      return page;
      }

  //--------------------------------------------------------------------------

  private void
  apply(cacheCorePage page, byte []bytes)
    throws dbexcpException
      {
      // The fields are written to the bytes first, so the patch lands on current bytes. Reading
      // them back afterwards makes the object match; otherwise a later write from its fields would
      // undo the patch.
      page.synchronizeDataBlock(1);
      if (getRecType() == 1)
        {
        System.arraycopy(bytes, 0, page.getPageBytes(), m_Offset, bytes.length);
        }
      else
        {
        // The page LSN ends at byte 12 and is kept.
        Arrays.fill(page.getPageBytes(), 12, PAGE_SIZE, (byte) 0);
        }
      page.synchronizeDataBlock(0);
      }
  }
