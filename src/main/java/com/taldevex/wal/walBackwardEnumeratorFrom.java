/*
 * Walks one transaction's log chain backwards. Each hasMoreElements reads the record at the next
 * LSN and steps to that record's previous LSN, and nextElement returns the record just read. A
 * file number of 0 ends the walk.
 */
package com.taldevex.wal;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// The records of one transaction, backwards: the record at the given LSN,
// then each record's previous LSN, down to the transaction's first record.
//------------------------------------------------------------------------------

public class
walBackwardEnumeratorFrom
implements collxnIEnumerator
  {
  /**
   * The open log files by Integer file number.
   */
  private collxnHashtable m_LogFiles;
  private walLSN m_NextLSN;
  private walLogRecord m_Record;

  //--------------------------------------------------------------------------

  public
  walBackwardEnumeratorFrom(collxnHashtable logFiles, walLSN lsn)
      {
      m_LogFiles = logFiles;
      m_NextLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
    throws dbexcpException
      {
      // Cleared first so that, once the chain ends, hasMoreElements returns false and nextElement
      // returns null.
      m_Record = null;
      if (m_NextLSN.getFileNumber() != 0)
        {
        walLogFile file = (walLogFile) m_LogFiles.get(Integer.valueOf(m_NextLSN.getFileNumber()));
        // walLogRecord's reading constructor needs the file's monitor held, because it seeks and
        // reads the shared file.
        synchronized (file)
          {
          m_Record = new walLogRecord(file, m_NextLSN);
          }
        // A previous LSN whose file number is 0 ends the walk at the next call.
        m_NextLSN = m_Record.getPreviousLSN();
        }
      return m_Record != null;
      }

  //--------------------------------------------------------------------------

  public Object
  nextElement()
      {
      return m_Record;
      }

  //--------------------------------------------------------------------------

  public void
  releaseResources()
      {
      // File number 0 makes any later hasMoreElements return false without reading.
      m_NextLSN = new walLSN(0, 0);
      m_Record = null;
      }
  }
