/*
 * Supplies the INSERT stages of compilation, a fresh insertParser for the syntax and a fresh
 * insertDefiner for the definition on each call, while the rest is inherited from
 * compileDefaultFactory.
 */
package com.taldevex.insert;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// The parser and definer of INSERT.
//------------------------------------------------------------------------------

public class
insertCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new insertParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new insertDefiner();
      }
  }
