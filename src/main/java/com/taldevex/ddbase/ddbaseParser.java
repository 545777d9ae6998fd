/*
 * Reads only the database name; the DROP DATABASE keywords are consumed before parseCommand runs.
 */
package com.taldevex.ddbase;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseDDL;

//------------------------------------------------------------------------------
//  DROP DATABASE database
//------------------------------------------------------------------------------

public class
ddbaseParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      // parseIdentifier also accepts a keyword in the name's place. Upper-casing means that typing
      // mydb or MyDb both drop MYDB.
      setCommand(new ddbaseCommand(parseIdentifier().getStringValue().toUpperCase()));
      }
  }
