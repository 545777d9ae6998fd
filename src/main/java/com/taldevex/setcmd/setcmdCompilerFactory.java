/*
 * Supplies the parser and the definer for the session SET forms. Each call returns a new object,
 * so the definer that fills in a role id works on whatever command the parser built.
 */
package com.taldevex.setcmd;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// SET PLANONLY, TRANSACTION, PATH, SCHEMA and ROLE: their parser and definer.
//------------------------------------------------------------------------------

public class
setcmdCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new setcmdParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      // The definer checks the parsed names against the catalog and stores the resolved role id
      // that the command's execute reads.
      return new setcmdDefiner();
      }
  }
