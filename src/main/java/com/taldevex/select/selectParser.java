package com.taldevex.select;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDMLDQL;

//------------------------------------------------------------------------------
// query expression | VALUES row {, row}: a selectCommand over the query or
// the VALUES list.
//------------------------------------------------------------------------------

public class
selectParser
extends parseDMLDQL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      // Set before any parsing, since the query parse below goes through this parser.
      setQexpParser(this);
      selectCommand command = new selectCommand();
      setCommand(command);
      // the dispatcher has read SELECT or VALUES: the query reads it again
      parseUnwind();
      // parseOptionalTerm takes VALUES only if it is next. Otherwise the whole query, its SELECT
      // included, is parsed.
      command.setQueryExp(parseOptionalTerm(VALUES) ? parseValuesList() : parseQueryExpression());
      }
  }
