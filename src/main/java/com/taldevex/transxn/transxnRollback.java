/*
 * Executes ROLLBACK: the transaction manager supplies the current transaction, the recovery
 * manager rolls it back, and then the manager ends it.
 */
package com.taldevex.transxn;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.recovery.recoveryManager;

//------------------------------------------------------------------------------
// Rolls the current transaction back and ends it.
//------------------------------------------------------------------------------

public class
transxnRollback
implements commandInterface
  {
  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.ROLLBACK;
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      transxnManager manager = transxnManager.getTxnManager();
      transxnBase txn = manager.getCurrentTransaction();
      // The rollback runs before endRollback, and both calls get the same transaction, fetched
      // once above.
      recoveryManager.getRecoveryManager().rollbackTxn(txn);
      // Ends the transaction that was just rolled back.
      manager.endRollback(txn);
      }
  }
