/*
 * Reads a CREATE TRIGGER statement token by token into a ctriggerCommand, which becomes the
 * parser's command before any clause is read. The clauses are taken in a fixed order: name,
 * timing, event with optional UPDATE OF columns, ON table, REFERENCING names, granularity, WHEN
 * condition and then the body. The WHEN condition and each body statement are kept only as text,
 * for the definer to compile later.
 */
package com.taldevex.ctrigger;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defColumnName;
import com.taldevex.exp.expColumn;
import com.taldevex.parse.parseDDL;
import com.taldevex.parse.parseToken;
import com.taldevex.parse.parseTokenizer;

//------------------------------------------------------------------------------
// CREATE TRIGGER <name> {BEFORE | AFTER} {INSERT | DELETE | UPDATE [OF
// <column> {, <column>}]} ON <table>
// [REFERENCING {OLD | NEW} [ROW | TABLE] [AS] <name> ...]
// [FOR EACH {ROW | STATEMENT}] [WHEN ( <condition> )]
// {<statement> | BEGIN ATOMIC {<statement> ;}... END}
// The condition and the statements are kept as text (parseStatementText).
//------------------------------------------------------------------------------

public class
ctriggerParser
extends parseDDL
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      ctriggerCommand command = new ctriggerCommand();
      setCommand(command);
      command.setTriggerName(parseDDLSchemaObjectName());
      // AFTER is repeated because parseOneOf takes three types. The stored time is the token's
      // keyword text, such as "BEFORE".
      command.setTime(parseOneOf(BEFORE, AFTER, AFTER));
      command.setEvent(parseOneOf(INSERT, UPDATE, DELETE));
      // The event is compared as text, so this test depends on parseOneOf returning the keyword's
      // spelling. Each OF column is registered as a column expression and also kept on the
      // command.
      if (command.getEvent().equals("UPDATE") && parseOptionalTerm(OF))
        {
        do
          {
          defColumnName column = parseColumnName();
          addColumnExpression(new expColumn(column));
          command.getColumns().addElement(column);
          }
        while (parseOptionalTerm(SYM_COMMA));
        }
      parseMandatoryTerm(ON);
      command.setTable(parseTableReference());
      // REFERENCING is written once. The loop goes on while the next token, peeked at without
      // consuming it, is OLD or NEW, so REFERENCING OLD AS o NEW AS n makes two passes.
      for (boolean more = parseOptionalTerm(REFERENCING); more; more = parseNextIs(OLD, NEW))
        {
        boolean old = parseOptionalTerm(OLD);
        if (!old)
          {
          parseMandatoryTerm(NEW);
          }
        boolean table = parseOptionalTerm(TABLE);
        if (!table)
          {
          parseOptionalTerm(ROW);
          }
        parseOptionalTerm(AS);
        // The old and table flags together choose which of the four reference names is set.
        command.setReferenceName(old, table, parseIdentifier().getStringValue());
        }
      if (parseOptionalTerm(FOR))
        {
        parseMandatoryTerm(EACH);
        // Without FOR EACH, the granularity stays as the command's default.
        command.setGranularity(parseOneOf(ROW, STATEMENT, STATEMENT));
        }
      if (parseOptionalTerm(WHEN))
        {
        parseMandatoryTerm(SYM_LPAR);
        command.setCondition(parseStatementText(0));
        parseMandatoryTerm(SYM_RPAR);
        }
      // Without BEGIN, the body is a single statement and parsing ends here. With BEGIN ATOMIC,
      // each statement must be followed by a semicolon, and the loop stops only at END.
      if (!parseOptionalTerm(BEGIN))
        {
        command.addStatement(parseStatementText(0));
        return;
        }
      parseMandatoryTerm(ATOMIC);
      command.setAtomic(true);
      do
        {
        command.addStatement(parseStatementText(0));
        parseMandatoryTerm(SYM_SEMICOLON);
        }
      while (!parseOptionalTerm(END));
      }

  //--------------------------------------------------------------------------
  // The next token, which must be one of the terms; its keyword text.
  //--------------------------------------------------------------------------

  private String
  parseOneOf(int first, int second, int third)
    throws dbexcpException
      {
      // The token is consumed even when it fails the check, and that same token is the one
      // reported in the syntax error.
      parseToken token = parseNextToken();
      if (token.getType() != first && token.getType() != second && token.getType() != third)
        {
        throw parseTokenizer.syntaxError(token);
        }
      return token.getStringValue();
      }

  //--------------------------------------------------------------------------
  // Whether the next token is one of the terms; it stays unread.
  //--------------------------------------------------------------------------

  private boolean
  parseNextIs(int first, int second)
      {
      // parseTerm reads a token and parseUnwind puts it back, so the caller's next read sees the
      // same token again.
      int type = parseTerm();
      parseUnwind();
      return type == first || type == second;
      }
  }
