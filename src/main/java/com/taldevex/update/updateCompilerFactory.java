/*
 * Gives each UPDATE statement a new parser and a new definer; every other step comes from
 * compileDefaultFactory.
 */
package com.taldevex.update;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// The parser and definer of UPDATE.
//------------------------------------------------------------------------------

public class
updateCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // updateParser builds the updateCommand with its column list and its assignments.
      return new updateParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      // updateDefiner fills in defaults for ? values and rejects a column set twice.
      return new updateDefiner();
      }
  }
