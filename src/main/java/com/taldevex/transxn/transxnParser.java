/*
 * Parses the rest of a COMMIT or ROLLBACK statement: the flag given to the constructor picks the
 * command the statement gets, then an optional WORK keyword is consumed.
 */
package com.taldevex.transxn;

import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
//  COMMIT [WORK]  or  ROLLBACK [WORK]
//------------------------------------------------------------------------------

public class
transxnParser
extends parseDDL
  {
  /**
   * Set once by the constructor: true for COMMIT, false for ROLLBACK.
   */
  private boolean m_Commit;

  //--------------------------------------------------------------------------

  public
  transxnParser(boolean commit)
      {
      m_Commit = commit;
      }

  //--------------------------------------------------------------------------

  public void
  parseCommand()
    throws dbexcpException
      {
      // The cast gives the conditional a single type, commandInterface, for both command classes.
      setCommand(m_Commit ? (commandInterface) new transxnCommit() : new transxnRollback());
      // WORK adds nothing, and its result is ignored.
      parseOptionalTerm(WORK);
      }
  }
