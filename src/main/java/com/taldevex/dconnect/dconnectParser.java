/*
 * Reads what follows the DISCONNECT keyword; that keyword itself is not read here.
 */
package com.taldevex.dconnect;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
//  DISCONNECT [CURRENT]
//------------------------------------------------------------------------------

public class
dconnectParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      setCommand(new dconnectCommand());
      // The command is set first. parseOptionalTerm unwinds any token other than CURRENT, so
      // DISCONNECT alone gives the same command as DISCONNECT CURRENT.
      parseOptionalTerm(CURRENT);
      }
  }
