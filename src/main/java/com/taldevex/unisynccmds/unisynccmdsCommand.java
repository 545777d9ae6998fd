package com.taldevex.unisynccmds;

import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.replication.replicationLog;
import com.taldevex.transxn.transxnManager;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// UNISYNC SETEARLIESTLSN: checkpoints keep the log from the LSN on (in this
// process). UNISYNC LOGMARKER: a begin or end replication marker in the
// current transaction's log.
//------------------------------------------------------------------------------

public class
unisynccmdsCommand
implements commandInterface
  {
  /**
   * SETEARLIESTLSN's LSN; null for LOGMARKER.
   */
  private walLSN m_EarliestLSN;
  /**
   * True for BEGIN, false for END; the parser passes false for SETEARLIESTLSN, where it is not
   * read.
   */
  private boolean m_BeginMarker;

  //--------------------------------------------------------------------------

  public
  unisynccmdsCommand(walLSN earliestLSN, boolean beginMarker)
      {
      m_EarliestLSN = earliestLSN;
      m_BeginMarker = beginMarker;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.UNISYNC;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // A non-null LSN marks SETEARLIESTLSN and the marker flag is ignored. LOGMARKER always
      // carries a null LSN.
      if (m_EarliestLSN != null)
        {
        ckpointManager.getCheckPointManager().setEarliestLSN(m_EarliestLSN);
        }
      else
        {
        // The marker goes into the transaction current when the statement runs.
        replicationLog.writeMarker(m_BeginMarker,
            transxnManager.getTxnManager().getCurrentTransaction());
        }
      }
  }
