package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaProperties;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

//------------------------------------------------------------------------------
// One log file, <database home>/<database>_<number>.log. Opened for writing,
// a torn record at its end (from a crash while writing) is cut off. The
// virtual offset is the end of the file including the records still
// buffered: where the next record goes.
//------------------------------------------------------------------------------

public class
walLogFile
extends RandomAccessFile
  {
  private File m_File;
  private int m_VirtualOffset;

  //--------------------------------------------------------------------------

  public
  walLogFile(File file, String mode)
    throws IOException
      {
      super(file, mode);
      m_File = file;
      byte []record;
      int offset = 0;
      // Scans every record from offset 0 and stops at the first one that is incomplete or whose
      // two lengths disagree.
      while ((record = readRecord(offset)) != null)
        {
        offset += record.length;
        }
      // Only a file opened "rw" loses the torn tail. A read-only file keeps those bytes, but its
      // virtual offset still ends before them.
      if (offset < length() && mode.equals("rw"))
        {
        setLength(offset);
        }
      // The next record is written right after the last complete one, over any torn tail.
      m_VirtualOffset = offset;
      }

  //--------------------------------------------------------------------------
  // The bytes of the whole record at offset, or null when no complete record
  // is there (see walLogRecord for the layout).
  //--------------------------------------------------------------------------

  byte []
  readRecord(int offset)
    throws IOException
      {
      // Computed in long so an offset near the int limit cannot wrap around and pass the check.
      if (offset + 4L > length())
        {
        return null;
        }
      seek(offset);
      int length = readInt();
      // 35 is the smallest record: the 31-byte header plus the 4-byte trailing length. A length
      // reaching past the end of the file marks a torn write.
      if (length < 35 || offset + (long) length > length())
        {
        return null;
        }
      byte []bytes = new byte[length];
      seek(offset);
      readFully(bytes);
      // The trailing copy of the length must match the leading one. A mismatch means the record
      // was only partly written, so it counts as no record.
      seek(offset + length - 4);
      return readInt() == length ? bytes : null;
      }

  //--------------------------------------------------------------------------

  public static File
  getFileReference(int fileNumber, String databaseName)
      {
      return new File(dbgaProperties.getPropertiesDatabaseHome(), databaseName + "_" + fileNumber + ".log");
      }

  //--------------------------------------------------------------------------
  // The lowest and highest numbers of the database's log files, or null when
  // it has none.
  //--------------------------------------------------------------------------

  public static int []
  getMinMaxFileNumbers(String databaseName)
      {
      // File.list gives null when the database home is not a readable directory; the loop test
      // then yields null.
      String []names = new File(dbgaProperties.getPropertiesDatabaseHome()).list();
      String prefix = databaseName + "_";
      int []minMax = null;
      for (int i = 0; names != null && i < names.length; i++)
        {
        String name = names[i];
        if (name.startsWith(prefix) && name.endsWith(".log"))
          {
          try
            {
            // mydb_12.log gives 12; the number is the text between the prefix and ".log".
            int number = Integer.parseInt(name.substring(prefix.length(), name.length() - 4));
            if (minMax == null)
              {
              minMax = new int[]{number, number};
              }
            minMax[0] = Math.min(minMax[0], number);
            minMax[1] = Math.max(minMax[1], number);
            }
          catch (NumberFormatException e)
            {
            // another database's file, e.g. <database>_x_1.log
            }
          }
        }
      return minMax;
      }

  //--------------------------------------------------------------------------
  // A log kept in one unnumbered file, <database>.log, becomes file number 1.
  //--------------------------------------------------------------------------

  public static void
  upgradeLogFileNumbering(String databaseName)
    throws dbexcpException
      {
      File old = new File(dbgaProperties.getPropertiesDatabaseHome(), databaseName + ".log");
      File first = getFileReference(1, databaseName);
      // Renames only when no file 1 exists yet, so calling this again does nothing. A failed
      // rename is 60000 with the old path.
      if (old.exists() && !first.exists() && !old.renameTo(first))
        {
        throw new dbexcpException(60000, old.getPath());
        }
      }

  //--------------------------------------------------------------------------

  public synchronized int
  getVirtualOffset()
      {
      // Synchronized on the file, the same monitor readers take, so the offset is read and
      // advanced consistently.
      return m_VirtualOffset;
      }

  //--------------------------------------------------------------------------

  public synchronized void
  advanceVirtualOffset(int length)
      {
      m_VirtualOffset += length;
      }

  //--------------------------------------------------------------------------

  public File
  getFile()
      {
      return m_File;
      }

  //--------------------------------------------------------------------------

  public void
  sync()
    throws dbexcpException
      {
      try
        {
        // Forces the file's written bytes to the storage device, so records are durable before
        // this returns.
        getFD().sync();
        }
      catch (IOException e)
        {
        throw new dbexcpException(60000, e.toString());
        }
      }
  }
