/*
 * Gives the compiler a new CREATE DATABASE parser and leaves every other compile step to the
 * default factory.
 */
package com.taldevex.cdbase;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// Supplies the CREATE DATABASE parser to the compiler.
//------------------------------------------------------------------------------

public class
cdbaseCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // Each call builds a fresh parser, so commands share no parse state.
      return new cdbaseParser();
      }
  }
