package com.taldevex.droutine;

import com.taldevex.collxn.collxnVector;
import com.taldevex.command.commandGrantRevoke;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.exp.expRoutine;
import com.taldevex.parse.parseGrantRevoke;
import com.taldevex.parse.parseTokenizer;

//------------------------------------------------------------------------------
// DROP {FUNCTION | PROCEDURE | ROUTINE} <name> [( <data type> {, ...} )]
// [CASCADE | RESTRICT], or DROP SPECIFIC {FUNCTION | PROCEDURE | ROUTINE}
// <name> [CASCADE | RESTRICT]: the routine is named as GRANT names it. No
// METHOD is ever created, so DROP METHOD is a syntax error.
//------------------------------------------------------------------------------

public class
droutineParser
extends parseGrantRevoke
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      droutineCommand command = new droutineCommand();
      setCommand(command);
      parseUnwind();
      // Checked before parsePrivObject, so DROP METHOD fails as a syntax error instead of being
      // parsed as a routine.
      if (parseOptionalTerm(METHOD))
        {
        throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      commandGrantRevoke object = new commandGrantRevoke();
      parsePrivObject(object);
      // Relies on parsePrivObject leaving the routine as element 0 of the last vector in the
      // object's privilege columns.
      command.setRoutine((expRoutine) ((collxnVector) object.getPrivColumns().lastElement()).
          elementAt(0));
      // Read after the name and any data type list.
      command.setDropBehavior(parseDropBehavior());
      }
  }
