/*
 * Built within its package in two steps, the target in the constructor and the value by setValue,
 * which must come before type checking reads the value through getTypeCheckArray. execute then
 * hands the target and the value to expRoutine.setVariable.
 */
package com.taldevex.setassign;

import com.taldevex.command.commandConstants;
import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expInterface;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseToken;
import com.taldevex.tcheck.tcheckContainerArray;

//------------------------------------------------------------------------------
// SET target = value: the value, type checked with the command, goes to the
// variable or parameter of the running routine the target names.
//------------------------------------------------------------------------------

public class
setassignCommand
implements commandInterface, tcheckContainerArray
  {
  /**
   * The target's token as parsed; execute passes it on without resolving it here.
   */
  private parseToken m_Target;
  /**
   * Null until setValue is called; getTypeCheckArray and execute both read it.
   */
  private expInterface m_Value;

  //--------------------------------------------------------------------------

  setassignCommand(parseToken target)
      {
      m_Target = target;
      }

  //--------------------------------------------------------------------------

  public int
  getCommandId()
      {
      return commandConstants.SETASSIGN;
      }

  //--------------------------------------------------------------------------

  void
  setValue(expInterface value)
      {
      m_Value = value;
      }

  //--------------------------------------------------------------------------

  public Object []
  getTypeCheckArray()
      {
      // One element, the value, so the type check sees the same expression that execute later
      // assigns.
      return new Object[]{m_Value};
      }

  //--------------------------------------------------------------------------

  public void
  execute()
    throws dbexcpException
      {
      // Nothing is evaluated here: the token and the expression go to expRoutine as they are.
      expRoutine.setVariable(m_Target, m_Value);
      }
  }
