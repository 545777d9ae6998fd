/*
 * Supplies the GRANT parser and definer to the compiler; the definer gets true, so it follows the
 * GRANT path, not REVOKE.
 */
package com.taldevex.grant;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

public class
grantCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      return new grantDefiner(true);
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new grantParser();
      }
  }
