package com.taldevex.wal;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.trace.traceOut;

//------------------------------------------------------------------------------
// The background log writer of a walManager: each time it is given work, it
// switches the log buffers and writes the records of the older one, even when
// there are none, so that a thread waiting for a flush is woken. A daemon, so
// that it never keeps the process alive.
//------------------------------------------------------------------------------

public class
walWriter
extends Thread
  {
  /**
   * Both flags are read and written only under this object's monitor, by the synchronized methods
   * below.
   */
  private walManager m_Manager;
  private boolean m_HaveWork;
  private boolean m_StopWork;

  //--------------------------------------------------------------------------

  public
  walWriter(walManager manager)
      {
      super("walWriter");
      m_Manager = manager;
      setDaemon(true);
      }

  //--------------------------------------------------------------------------

  public synchronized void
  setHaveWork()
      {
      m_HaveWork = true;
      // Wakes the writer blocked in waitForWork.
      notifyAll();
      }

  //--------------------------------------------------------------------------

  public synchronized void
  setStopWork()
      {
      m_StopWork = true;
      notifyAll();
      }

  //--------------------------------------------------------------------------

  public void
  run()
      {
      while (waitForWork())
        {
        try
          {
          m_Manager.switchLogBuffer();
          m_Manager.writeLogRecords();
          }
        catch (dbexcpException e)
          {
          // A failed pass is only traced and the writer keeps running; the next setHaveWork starts
          // another pass.
          traceOut.printLine("walWriter: " + e.getMessage());
          }
        }
      }

  //--------------------------------------------------------------------------
  // False once the writer is told to stop.
  //--------------------------------------------------------------------------

  private synchronized boolean
  waitForWork()
      {
      try
        {
        // The flags are checked before each wait, so a setHaveWork made while the writer was busy
        // is not lost.
        while (!m_HaveWork && !m_StopWork)
          {
          wait();
          }
        }
      catch (InterruptedException e)
        {
        // An interrupt ends the writer just as setStopWork does.
        return false;
        }
      // Several setHaveWork calls made before the writer wakes lead to one pass only.
      m_HaveWork = false;
      // When work and stop are both set, stop wins and this pass is not made.
      return !m_StopWork;
      }
  }
