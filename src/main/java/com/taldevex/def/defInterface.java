package com.taldevex.def;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A statement's definer: resolves the names in the command the parser left
// in the context against the catalog and checks the user's privileges.
//------------------------------------------------------------------------------

public interface
defInterface
  {
  /**
   * Called after parsing, with the parsed command in the context. A failed resolution or privilege
   * check is reported as dbexcpException.
   */
  void define(compileContext context)
    throws dbexcpException;
  }
