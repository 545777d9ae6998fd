package com.taldevex.setassign;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;

//------------------------------------------------------------------------------
//  SET target = value expression
// The statement of a routine body that assigns to one of the routine's
// variables or parameters; dispatch has read SET.
//------------------------------------------------------------------------------

public class
setassignParser
extends defParse
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      // The target identifier is read right after SET, then the mandatory =, then the value
      // expression.
      setassignCommand command = new setassignCommand(parseIdentifier());
      parseMandatoryTerm(SYM_EQ);
      command.setValue(parseValueExpression());
      // Set only once the command is complete.
      setCommand(command);
      }
  }
