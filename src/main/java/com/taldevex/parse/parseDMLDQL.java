package com.taldevex.parse;

import com.taldevex.bexp.bexpInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;

//------------------------------------------------------------------------------
// Base of the DML and query statement parsers.
//------------------------------------------------------------------------------

public abstract class
parseDMLDQL
extends defParse
  {
  public void
  setQexpParser(parseDMLDQL parser)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public bexpInterface
  parseWhereClause()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
