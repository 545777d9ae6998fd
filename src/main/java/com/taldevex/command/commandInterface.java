package com.taldevex.command;

import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A compiled statement. compileMain.compile() returns it unrun; execute() runs
// it in the current session, inside the transaction the definer started
// (or the caller's), and may run any number of times.
//------------------------------------------------------------------------------

public interface
commandInterface
  {
  /**
   * The statement kind, a commandConstants value.
   */
  int getCommandId();

  /**
   * Each call runs the statement again, and any session or transaction effects happen every time.
   */
  void execute()
    throws dbexcpException;
  }
