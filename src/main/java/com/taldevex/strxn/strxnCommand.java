package com.taldevex.strxn;

import com.taldevex.transxn.transxnManager;

//------------------------------------------------------------------------------
// START TRANSACTION: starts a transaction unless one is going on.
//------------------------------------------------------------------------------

public class
strxnCommand
  {
  //--------------------------------------------------------------------------

  public void
  execute()
      {
      // Whether a transaction is already going on is left to the transaction manager; this command
      // keeps no state.
      transxnManager.getTxnManager().startTransaction();
      }
  }
