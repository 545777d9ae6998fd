/*
 * Supplies ALTER TABLE's parser and definer, each built fresh on every call. Every other step
 * keeps compileDefaultFactory's choices.
 */
package com.taldevex.atable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// ALTER TABLE.
//------------------------------------------------------------------------------

public class
atableCompilerFactory
extends compileDefaultFactory
  {
  /**
   * A new parser on each call, so no parse state carries from one statement to the next.
   */
  public parseInterface
  getParser()
      {
      return new atableParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new atableDefiner();
      }
  }
