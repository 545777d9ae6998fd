package com.taldevex.replication;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.wal.walLSN;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

//------------------------------------------------------------------------------
// The LSNs of the changes a committed transaction's compensation records
// undid. They are added while the log is read backwards, newest first, and
// handed back by nextLSN() in the opposite order, oldest first, as the
// forward reading meets them. At most the given number stay in memory: each
// time that many are held they go to the end of the file (8 bytes an LSN:
// int file number, int offset); after stopAddStartEnumerate() they come
// back from it block by block, the last block first.
//------------------------------------------------------------------------------

public class
replicationLSNList
  {
  private int m_MaxInMemory;
  private File m_File;
  private DataOutputStream m_Out;
  private RandomAccessFile m_In;
  private collxnVector m_InMemory = new collxnVector();
  /**
   * The number of LSNs in the file, a multiple of m_MaxInMemory.
   */
  private int m_InFile = 0;

  //--------------------------------------------------------------------------

  public
  replicationLSNList(int maxInMemory, File file)
    throws dbexcpException
      {
      // At least 1. With a block size of 0, nextLSN() would read back blocks of 0 and never lower
      // m_InFile, so no filed LSN would return.
      m_MaxInMemory = Math.max(maxInMemory, 1);
      m_File = file;
      try
        {
        m_Out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        }
      catch (IOException e)
        {
        throw ioError(e);
        }
      }

  //--------------------------------------------------------------------------

  public void
  add(walLSN lsn)
    throws dbexcpException
      {
      m_InMemory.addElement(lsn);
      // The block is flushed exactly when full, which keeps m_InFile a multiple of m_MaxInMemory;
      // nextLSN() depends on this to step back one block at a time.
      if (m_InMemory.size() < m_MaxInMemory)
        {
        return;
        }
      try
        {
        for (int i = 0; i < m_InMemory.size(); i++)
          {
          walLSN next = (walLSN) m_InMemory.elementAt(i);
          // 8 bytes per LSN, file number then offset, matching the reads in nextLSN().
          m_Out.writeInt(next.getFileNumber());
          m_Out.writeInt(next.getBytesOffset());
          }
        }
      catch (IOException e)
        {
        throw ioError(e);
        }
      m_InFile += m_InMemory.size();
      m_InMemory.removeAllElements();
      }

  //--------------------------------------------------------------------------
  // Ends the adding: the file is written out and opened for reading back.
  //--------------------------------------------------------------------------

  public void
  stopAddStartEnumerate()
    throws dbexcpException
      {
      try
        {
        // Closed before the reader opens, so the buffered bytes are in the file. No add() may
        // follow, since m_Out is now null.
        m_Out.close();
        m_Out = null;
        m_In = new RandomAccessFile(m_File, "r");
        }
      catch (IOException e)
        {
        throw ioError(e);
        }
      }

  //--------------------------------------------------------------------------
  // The oldest LSN not handed out yet; null past the last.
  //--------------------------------------------------------------------------

  public walLSN
  nextLSN()
    throws dbexcpException
      {
      // Refilled only when memory is empty. The partial block left in memory holds the last added,
      // oldest LSNs, so it is handed out before any file block.
      if (m_InMemory.isEmpty() && m_InFile > 0)
        {
        m_InFile -= m_MaxInMemory;
        try
          {
          // Long arithmetic, because the byte offset can pass int range. For example, 3 blocks of
          // 100 give m_InFile 300, which drops to 200, so the seek goes to byte 1600.
          m_In.seek(m_InFile * 8L);
          for (int i = 0; i < m_MaxInMemory; i++)
            {
            m_InMemory.addElement(new walLSN(m_In.readInt(), m_In.readInt()));
            }
          }
        catch (IOException e)
          {
          throw ioError(e);
          }
        }
      if (m_InMemory.isEmpty())
        {
        return null;
        }
      // Last in, first out: within a block the last added is the oldest.
      walLSN last = (walLSN) m_InMemory.lastElement();
      m_InMemory.removeElementAt(m_InMemory.size() - 1);
      return last;
      }

  //--------------------------------------------------------------------------
  // Ends the list and deletes its file.
  //--------------------------------------------------------------------------

  public void
  close()
    throws dbexcpException
      {
      // After stopAddStartEnumerate() the reader is the open stream; before it, the writer. The
      // file is deleted only once the close succeeds.
      try
        {
        (m_In != null ? m_In : m_Out).close();
        }
      catch (IOException e)
        {
        throw ioError(e);
        }
      m_File.delete();
      }

  //--------------------------------------------------------------------------

  private dbexcpException
  ioError(IOException e)
      {
      return new dbexcpException(61001, new Object[]{m_File.getPath(), e.toString()});
      }
  }
