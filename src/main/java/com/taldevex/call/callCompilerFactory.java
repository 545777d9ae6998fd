package com.taldevex.call;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.parse.parseInterface;
import com.taldevex.parse.parseToken;

//------------------------------------------------------------------------------
// CALL: its parser (dispatch has read CALL); the default definer resolves
// the procedure and checks the EXECUTE privilege.
//------------------------------------------------------------------------------

public class
callCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new defParse()
        {
        public void
        parseCommand()
          throws dbexcpException
            {
            // Reads the procedure's name, with its schema if one is given.
            parseToken []name = parseQualifiedName();
            // The left parenthesis is read here, so the invocation parse starts at the arguments.
            parseMandatoryTerm(SYM_LPAR);
            // PROCEDURE marks the invocation as a procedure's rather than a function's.
            setCommand(new callCommand(parseRoutineInvocation(name, PROCEDURE)));
            }
        };
      }
  }
