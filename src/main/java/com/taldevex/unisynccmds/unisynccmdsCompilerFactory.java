/*
 * Gives each UNISYNC statement a new unisynccmdsParser; every other step comes from
 * compileDefaultFactory.
 */
package com.taldevex.unisynccmds;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// UNISYNC statements: their parser.
//------------------------------------------------------------------------------

public class
unisynccmdsCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new unisynccmdsParser();
      }
  }
