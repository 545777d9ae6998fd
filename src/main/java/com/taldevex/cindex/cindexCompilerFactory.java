/*
 * Gives the compiler a new parser and a new definer for CREATE INDEX. The parser builds the
 * cindexCommand, and the definer then checks the user's right to create the index.
 */
package com.taldevex.cindex;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// CREATE INDEX, CREATE UNIQUE INDEX and CREATE PRIMARY INDEX.
//------------------------------------------------------------------------------

public class
cindexCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new cindexParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      // The definer reads the index name from the command the parser set.
      return new cindexDefiner();
      }
  }
