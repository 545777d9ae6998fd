package com.taldevex.parse;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A statement parser, as a compiler factory hands it out: parse() reads the
// statement from the context's token stream, where dispatch left it, and
// leaves the command in the context.
//------------------------------------------------------------------------------

public interface
parseInterface
  {
  /**
   * The leading terms that lookup matched are already consumed, so parsing begins after them.
   */
  void parse(compileContext context)
    throws dbexcpException;
  }
