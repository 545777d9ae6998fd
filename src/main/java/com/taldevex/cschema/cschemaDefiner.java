/*
 * Checks the privilege for CREATE SCHEMA at define time, after parsing and before the type check,
 * reading the owner from the command the parser left in the context.
 */
package com.taldevex.cschema;

import com.taldevex.compile.compileContext;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.def.defBase;
import com.taldevex.def.defUserName;
import com.taldevex.session.session;
import com.taldevex.syscat.syscatStatic;

//------------------------------------------------------------------------------
// Definer of CREATE SCHEMA: with security on (outside a boot pass) only a
// DBA makes a schema for another user (else 15088).
//------------------------------------------------------------------------------

public class
cschemaDefiner
extends defBase
  {
  protected void
  defineCheckPrivileges(compileContext context)
    throws dbexcpException
      {
      // The cast holds because cschemaCompilerFactory pairs this definer with cschemaParser, which
      // always sets a cschemaCommand.
      defUserName owner = ((cschemaCommand) context.getCommand()).getAuthorization();
      session current = getSessionManager().getCurrentSession();
      // The check passes with no AUTHORIZATION clause, or with one naming the current user exactly
      // (String.equals, so case counts). It also passes for any name while the boot pass is
      // nonzero.
      if (dbgaMain.getBootPass() == 0 && owner != null
          && !owner.getUserName().getStringValue().equals(current.getUserName())
          && !syscatStatic.checkForDBA(current.getUserId(), current.getCurrentRoleId()))
        {
        throw new dbexcpException(15088);
        }
      }
  }
