/*
 * Gives the compiler a new ddbaseParser on each call, so each DROP DATABASE statement is read by
 * its own parser object.
 */
package com.taldevex.ddbase;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Supplies the DROP DATABASE parser to the compiler.
//------------------------------------------------------------------------------

public class
ddbaseCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new ddbaseParser();
      }
  }
