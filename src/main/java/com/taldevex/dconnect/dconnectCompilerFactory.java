/*
 * Gives the compiler a new dconnectParser on each call, so no parser object is shared between
 * statements.
 */
package com.taldevex.dconnect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Supplies the DISCONNECT parser to the compiler.
//------------------------------------------------------------------------------

public class
dconnectCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new dconnectParser();
      }
  }
