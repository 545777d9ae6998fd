/*
 * Supplies the DROP TABLE compiler pieces: the shared table/view parser in table mode and the
 * definer that checks the right to drop in the schema.
 */
package com.taldevex.dtable;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// DROP TABLE.
//------------------------------------------------------------------------------

public class
dtableCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      // false builds a plain dtableCommand and reads no CASCADE or RESTRICT after the name.
      return new dtableParser(false);
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new dtableDefiner();
      }
  }
