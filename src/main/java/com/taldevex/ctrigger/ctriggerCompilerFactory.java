/*
 * Supplies the CREATE TRIGGER compiler pieces: a fresh parser and definer on each call, so no
 * parse or define state carries over between statements.
 */
package com.taldevex.ctrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class
ctriggerCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new ctriggerDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new ctriggerParser();
      }
  }
