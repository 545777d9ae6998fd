/*
 * Builds the DROP VIEW compiler from the DROP TABLE pieces: the shared parser in view mode and the
 * same drop-privilege definer.
 */
package com.taldevex.dview;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.dtable.dtableDefiner;
import com.taldevex.dtable.dtableParser;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// DROP VIEW: read and checked as DROP TABLE is.
//------------------------------------------------------------------------------

public class
dviewCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // true makes the parser build a dviewCommand and read CASCADE or RESTRICT after the name.
      return new dtableParser(true);
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new dtableDefiner();
      }
  }
