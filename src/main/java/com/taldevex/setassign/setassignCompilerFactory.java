/*
 * Hands out the parser for the routine-body statement SET target = value; any other factory method
 * is inherited from compileDefaultFactory.
 */
package com.taldevex.setassign;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// SET target = value: its parser.
//------------------------------------------------------------------------------

public class
setassignCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // Each call gives a new parser object.
      return new setassignParser();
      }
  }
