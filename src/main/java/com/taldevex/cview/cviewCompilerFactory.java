/*
 * Hands the compiler a new CREATE VIEW parser and definer on each request. The parser keeps the
 * query as text, and the definer compiles it into the command.
 */
package com.taldevex.cview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// CREATE VIEW.
//------------------------------------------------------------------------------

public class
cviewCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new cviewParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new cviewDefiner();
      }
  }
