package com.taldevex.auser;

import com.taldevex.compile.compileContext;
import com.taldevex.cuser.cuserDefiner;
import com.taldevex.dbexcp.dbexcpException;

//------------------------------------------------------------------------------
// A user may alter himself; altering another user takes a DBA, as creating
// one does (15088).
//------------------------------------------------------------------------------

public class
auserDefiner
extends cuserDefiner
  {
  public void
  define(compileContext context)
    throws dbexcpException
      {
      String self = getSessionManager().getCurrentSession().getUserName();
      // Names compare exactly; for oneself the inherited define(), and with it the DBA check, is
      // skipped altogether.
      if (!self.equals(((auserCommand) context.getCommand()).getUserName()))
        {
        super.define(context);
        }
      }
  }
