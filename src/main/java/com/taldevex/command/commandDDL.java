package com.taldevex.command;

import com.taldevex.transxn.transxnBase;
import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// Base of the data definition commands. execute() changes the catalog in the
// current transaction.
//------------------------------------------------------------------------------

public abstract class
commandDDL
implements commandInterface
  {
  /**
   * Read from the transaction manager on each call; the command keeps no transaction of its own.
   */
  public transxnBase
  getCurrentTransaction()
      {
      return transxnManager.getTxnManager().getCurrentTransaction();
      }
  }
