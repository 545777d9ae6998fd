/*
 * Gives compileMain a new CONNECT TO parser on each call; the definer is the inherited default, so
 * the statement has no checks of its own.
 */
package com.taldevex.connect;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Supplies the CONNECT TO parser to the compiler.
//------------------------------------------------------------------------------

public class
connectCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new connectParser();
      }
  }
