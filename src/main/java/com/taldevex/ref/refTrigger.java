package com.taldevex.ref;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;

//------------------------------------------------------------------------------
// A trigger as it runs: its statements, compiled, in order.
//------------------------------------------------------------------------------

public class
refTrigger
  {
  private collxnVector m_Statements = new collxnVector();

  //--------------------------------------------------------------------------

  public void
  addStatement(commandInterface statement)
      {
      m_Statements.addElement(statement);
      }
  }
