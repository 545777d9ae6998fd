/*
 * Gives the compiler of a SELECT or VALUES statement its two stages: a selectParser that builds
 * the selectCommand, then a selectDefiner that defines the query it holds.
 */
package com.taldevex.select;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// The parser and definer of a query, SELECT or VALUES.
//------------------------------------------------------------------------------

public class
selectCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // Each call makes a new parser, so no parse state is shared between calls.
      return new selectParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new selectDefiner();
      }
  }
