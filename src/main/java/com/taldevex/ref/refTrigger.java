package com.taldevex.ref;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandInterface;

//------------------------------------------------------------------------------
// A trigger as a statement fires it: the compiled statements of its body,
// in their order.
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

  //--------------------------------------------------------------------------

  public collxnIEnumerator
  statements()
      {
      return m_Statements.elements();
      }
  }
