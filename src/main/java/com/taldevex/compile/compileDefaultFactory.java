package com.taldevex.compile;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defBase;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Hands out the parser and the definer of one statement kind; parseSQLType
// finds the factory by the statement's leading terms. Each call gives new
// objects.
//------------------------------------------------------------------------------

public abstract class
compileDefaultFactory
  {
  /**
   * Each call must return a new parser, because the parser keeps state for only one statement.
   */
  public abstract parseInterface
  getParser()
    throws dbexcpException;

  //--------------------------------------------------------------------------
  // The definer of a statement whose kind needs no checks of its own.
  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
    throws dbexcpException
      {
      // Factories whose statements have privilege or name checks of their own override this.
      return new defBase();
      }
  }
