package com.taldevex.cview;

import com.taldevex.ctable.ctableParser;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.parse.parseTokenizer;

//------------------------------------------------------------------------------
//  CREATE VIEW [schema.]view [( column {, column} )] AS query
//      [WITH [CASCADED | LOCAL] CHECK OPTION]
// The query is kept as its text, to the end of the statement or to WITH; the
// definer compiles it.
//------------------------------------------------------------------------------

public class
cviewParser
extends ctableParser
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      cviewCommand command = new cviewCommand();
      setCommand(command);
      command.setViewName(parseDDLSchemaObjectName());
      if (parseOptionalTerm(SYM_LPAR))
        {
        // The opening parenthesis is stepped back over, so parseColumnList reads the list starting
        // from it.
        parseUnwind();
        command.setColumnNames(parseColumnList(null));
        }
      parseMandatoryTerm(AS);
      int start = parseGetCurrentPosition();
      int term = parseTerm();
      // Nothing after AS (end of text, a semicolon, or WITH) is a syntax error at that token.
      if (term == EOT || term == SYM_SEMICOLON || term == WITH)
        {
        throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      while (term != EOT && term != SYM_SEMICOLON && term != WITH)
        {
        term = parseTerm();
        }
      // The first WITH, semicolon or end of text ends the query. That token is read again, so it
      // stays out of the text and WITH can be parsed below.
      parseUnwind();
      command.setQueryText(parseGetConsumedString(start));
      if (parseOptionalTerm(WITH))
        {
        // LOCAL gives 'L'. Otherwise CASCADED is optional and 'C' is the result either way.
        char option = parseOptionalTerm(LOCAL) ? 'L' : 'C';
        if (option == 'C')
          {
          parseOptionalTerm(CASCADED);
          }
        parseMandatoryTerm(CHECK);
        parseMandatoryTerm(OPTION);
        command.setCheckOption(option);
        }
      }
  }
