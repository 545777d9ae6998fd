/*
 * Reads the optional DATABASE keyword, then TO, then one token that must be a string literal. It
 * builds a backupCommand from that literal's text.
 */
package com.taldevex.backup;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;

//------------------------------------------------------------------------------
//  BACKUP [DATABASE] TO 'directory'
//------------------------------------------------------------------------------

public class
backupParser
extends defParse
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      parseOptionalTerm(DATABASE);
      parseMandatoryTerm(TO);
      parseToken directory = parseNextToken();
      if (directory.getType() != STRING_LITERAL)
        {
        // An identifier or a number here is a syntax error, so the directory is never taken from
        // an unquoted name.
        throw parseTokenizer.syntaxError(directory);
        }
      setCommand(new backupCommand(directory.getStringValue()));
      }
  }
