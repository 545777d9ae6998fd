package com.taldevex.croutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

/**
 * Hands the croutine parser and definer to the compiler, a new one on each call.
 */
public class
croutineCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new croutineDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new croutineParser();
      }
  }
