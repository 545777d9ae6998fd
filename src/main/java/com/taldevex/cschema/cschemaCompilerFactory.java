/*
 * Hands compileMain a new cschemaParser and cschemaDefiner for each CREATE SCHEMA. The definer
 * replaces the default so the owner named by AUTHORIZATION is checked before the command runs.
 */
package com.taldevex.cschema;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// CREATE SCHEMA.
//------------------------------------------------------------------------------

public class
cschemaCompilerFactory
extends compileDefaultFactory
  {
  public parseInterface
  getParser()
      {
      return new cschemaParser();
      }

  //--------------------------------------------------------------------------

  public defInterface
  getDefiner()
      {
      return new cschemaDefiner();
      }
  }
