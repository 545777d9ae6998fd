package com.taldevex.duser;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.cuser.cuserDefiner;
import com.taldevex.def.defInterface;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// DROP USER: its parser; only a DBA may drop a user, as only one may create
// one (the CREATE USER definer).
//------------------------------------------------------------------------------

public class
duserCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      // The CREATE USER definer is reused, so dropping a user takes the same DBA check as creating
      // one.
      return new cuserDefiner();
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      // Reads DROP USER <user> [CASCADE | RESTRICT].
      return new duserParser();
      }
  }
