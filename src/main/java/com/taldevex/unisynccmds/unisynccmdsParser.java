package com.taldevex.unisynccmds;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defParse;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.select.selectCommand;
import com.taldevex.wal.walLSN;

//------------------------------------------------------------------------------
// The UNISYNC statements, after the two words dispatch consumed:
//  UNISYNC GETLASTLSN
//  UNISYNC SETEARLIESTLSN LSN_START_ID n LSN_START_OFFSET n
//  UNISYNC UPDATE LSN_START_ID n LSN_START_OFFSET n
//      [LSN_SKIP_ID n LSN_SKIP_OFFSET n] [LSN_CURRENT_ID n LSN_CURRENT_OFFSET n]
//      FOR TABLE table [, table]...
//  UNISYNC LOGMARKER { BEGIN | END }
// The forms registered under 277, 278 and 279 are not known: no keyword
// stands for those codes.
//------------------------------------------------------------------------------

public class
unisynccmdsParser
extends defParse
  {
  public void
  parseCommand()
    throws dbexcpException
      {
      // The token is the first word of the statement form; any word other than the four is a
      // syntax error at that token.
      switch (parseCurrentToken().getType())
        {
        case GETLASTLSN:
          // A null LSN array is what makes the query report the last LSN instead of changes.
          setQuery(new unisynccmdsQuery(null, null));
          break;
        case UPDATE:
          // Java evaluates these left to right, so START, SKIP and CURRENT must come in that
          // order. The array always has three slots, SKIP and CURRENT null when absent.
          walLSN []lsns = {parseStart(), parseLSN(LSN_SKIP_ID, LSN_SKIP_OFFSET),
              parseLSN(LSN_CURRENT_ID, LSN_CURRENT_OFFSET)};
          parseMandatoryTerm(FOR);
          parseMandatoryTerm(TABLE);
          collxnVector tables = new collxnVector();
          // At least one table is required; each comma asks for another.
          do
            {
            tables.addElement(parseDDLSchemaObjectName());
            }
          while (parseOptionalTerm(SYM_COMMA));
          setQuery(new unisynccmdsQuery(lsns, tables));
          break;
        case SETEARLIESTLSN:
          // parseStart reports a missing START, so the command gets an LSN here; false is not
          // read.
          setCommand(new unisynccmdsCommand(parseStart(), false));
          break;
        case LOGMARKER:
          // Exactly one of BEGIN or END must follow; the flag records which.
          boolean begin = parseOptionalTerm(BEGIN);
          if (!begin)
            {
            parseMandatoryTerm(END);
            }
          setCommand(new unisynccmdsCommand(null, begin));
          break;
        default:
          throw parseTokenizer.syntaxError(parseCurrentToken());
        }
      }

  //--------------------------------------------------------------------------
  // The statement's command: a query of the rows.
  //--------------------------------------------------------------------------

  private void
  setQuery(unisynccmdsQuery rows)
      {
      // The rows go out through a selectCommand, so these forms return rows as a SELECT does.
      selectCommand command = new selectCommand();
      command.setQueryExp(rows);
      setCommand(command);
      }

  //--------------------------------------------------------------------------

  private walLSN
  parseStart()
    throws dbexcpException
      {
      walLSN start = parseLSN(LSN_START_ID, LSN_START_OFFSET);
      // START is required: when LSN_START_ID is absent, demanding it raises the error where it is
      // missing.
      if (start == null)
        {
        parseMandatoryTerm(LSN_START_ID);
        }
      return start;
      }

  //--------------------------------------------------------------------------
  // idTerm n offsetTerm n as an LSN; null when idTerm does not follow.
  //--------------------------------------------------------------------------

  private walLSN
  parseLSN(int idTerm, int offsetTerm)
    throws dbexcpException
      {
      if (!parseOptionalTerm(idTerm))
        {
        return null;
        }
      // File number first, then byte offset: LSN_START_ID 3 LSN_START_OFFSET 128 gives walLSN(3,
      // 128).
      int fileNumber = parseUnsignedInteger();
      // The OFFSET word must follow the ID number; an ID without its offset is an error.
      parseMandatoryTerm(offsetTerm);
      return new walLSN(fileNumber, parseUnsignedInteger());
      }
  }
