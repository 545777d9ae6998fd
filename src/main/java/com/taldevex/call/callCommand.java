/*
 * Holds one routine invocation built by the CALL parser; getTypeCheckArray hands it to type
 * checking with the command, and execute evaluates it.
 */
package com.taldevex.call;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expRoutine;
import com.taldevex.tcheck.tcheckContainerArray;

//------------------------------------------------------------------------------
// CALL [schema .] procedure ( [value {, value}] ): the invocation, type
// checked with the command, runs the procedure.
//------------------------------------------------------------------------------

public class
callCommand
implements commandInterface, tcheckContainerArray
  {
  /**
   * Set only by the constructor, which is package-private, so callCompilerFactory's parser is what
   * builds this command.
   */
  private expRoutine m_Routine;

  //--------------------------------------------------------------------------

  callCommand(expRoutine routine)
      {
      m_Routine = routine;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.CALL;
      }

  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      // A one-element array, so the type checker visits the invocation as part of this command.
      return new Object[]{m_Routine};
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Evaluating the invocation runs the procedure; the command keeps no result of its own.
      m_Routine.evaluate();
      }
  }
