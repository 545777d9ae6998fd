package com.taldevex.revoke;

import com.taldevex.compile.compileDefaultFactory;
import com.taldevex.def.defInterface;
import com.taldevex.grant.grantDefiner;
import com.taldevex.parse.parseInterface;

//------------------------------------------------------------------------------
// REVOKE: its parser, and the GRANT definer without the checks of what the
// grantor holds.
//------------------------------------------------------------------------------

public class
revokeCompilerFactory
extends compileDefaultFactory
  {
  public defInterface
  getDefiner()
      {
      // false: a REVOKE needs only the grant it names to exist, and reports a missing one as
      // 15092.
      return new grantDefiner(false);
      }

  //--------------------------------------------------------------------------

  public parseInterface
  getParser()
      {
      return new revokeParser();
      }
  }
