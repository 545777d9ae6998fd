/*
 * Supplies the CREATE TABLE statement's own parser and definer, a new instance on each call; all
 * other methods are inherited unchanged from compileDefaultFactory.
 */
package com.taldevex.ctable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// CREATE TABLE.
//------------------------------------------------------------------------------

public class
ctableCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // A new parser on each call, so no parse state is shared between statements.
      return new ctableParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new ctableDefiner();
      }
  }
