/*
 * Hands the compiler a dtriggerParser that builds the DROP TRIGGER command and a dtriggerDefiner
 * that checks the drop right.
 */
package com.taldevex.dtrigger;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class
dtriggerCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new dtriggerDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new dtriggerParser();
      }
  }
