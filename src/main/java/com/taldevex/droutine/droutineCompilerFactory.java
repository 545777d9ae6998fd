/*
 * Supplies the compile framework with a new droutineDefiner and droutineParser on each call, so no
 * state is shared between statements.
 */
package com.taldevex.droutine;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class
droutineCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new droutineDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new droutineParser();
      }
  }
