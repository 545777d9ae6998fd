/*
 * Supplies the DELETE statement's parser and definer to the compile framework, creating new
 * instances on each call so no state carries over between statements.
 */
package com.taldevex.delete;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// The parser and definer of DELETE.
//------------------------------------------------------------------------------

public class
deleteCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new deleteParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new deleteDefiner();
      }
  }
