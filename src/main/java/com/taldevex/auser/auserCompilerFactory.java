/*
 * Supplies ALTER USER's definer, which decides who may alter whom, and its parser, each new on
 * every call. The rest is left to compileDefaultFactory.
 */
package com.taldevex.auser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class
auserCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new auserDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new auserParser();
      }
  }
