/*
 * Walks the log forwards. The first hasMoreElements fetches the record at the start LSN through
 * walManager, and each later one fetches the record after the current one. nextElement returns the
 * record just fetched.
 */
package com.taldevex.wal;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// Every record written to the log files, from a given LSN to the end of the
// last file, across files.
//------------------------------------------------------------------------------

public class
walForwardEnumeratorFrom
implements collxnIEnumerator
  {
  private walManager m_Manager;
  /**
   * The first record's LSN until the first hasMoreElements.
   */
  private walLSN m_StartLSN;
  private walLogRecord m_Record;

  //--------------------------------------------------------------------------

  public
  walForwardEnumeratorFrom(walManager manager, walLSN lsn)
      {
      m_Manager = manager;
      m_StartLSN = lsn;
      }

  //--------------------------------------------------------------------------

  public boolean
  hasMoreElements()
    throws dbexcpException
      {
      // A non-null start LSN marks the first call, and clearing it switches to stepping on from
      // the current record.
      if (m_StartLSN != null)
        {
        m_Record = m_Manager.getLogRec(m_StartLSN);
        m_StartLSN = null;
        }
      else if (m_Record != null)
        {
        // Reached only while a record is held, so after a null fetch later calls return false
        // without asking walManager again.
        m_Record = m_Manager.getNextLogRec(m_Record);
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
      // With both cleared, every later hasMoreElements returns false.
      m_StartLSN = null;
      m_Record = null;
      }
  }
