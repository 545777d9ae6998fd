package com.taldevex.compile;

import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryBlock;

//------------------------------------------------------------------------------
// The state of one statement's compilation: its token stream, read in turn
// by the dispatcher and the parser, the command the parser builds, the
// statement's top level definition area, and the query block being parsed
// or defined (null outside any).
//------------------------------------------------------------------------------

public class
compileContext
  {
  private parseTokenizer m_Tokenizer;
  private commandInterface m_Command;
  /**
   * The top level area has no enclosing area, which the null parent marks.
   */
  private defArea m_DefArea = new defArea(null);
  /**
   * This stays null until the parser or definer enters a query block, so callers must allow for
   * null.
   */
  private qexpQueryBlock m_CurrentQueryBlock;

  //--------------------------------------------------------------------------

  public
  compileContext(String sqlText)
    throws dbexcpException
      {
      // Tokenizing starts here, so bad text can fail before any parsing.
      m_Tokenizer = new parseTokenizer(sqlText);
      }

  //--------------------------------------------------------------------------

  public parseTokenizer
  getTokenizer()
      {
      return m_Tokenizer;
      }

  //--------------------------------------------------------------------------

  public commandInterface
  getCommand()
      {
      return m_Command;
      }

  //--------------------------------------------------------------------------

  public void
  setCommand(commandInterface command)
      {
      m_Command = command;
      }

  //--------------------------------------------------------------------------

  public qexpQueryBlock
  getCurrentQueryBlock()
      {
      return m_CurrentQueryBlock;
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentQueryBlock(qexpQueryBlock queryBlock)
      {
      m_CurrentQueryBlock = queryBlock;
      }

  //--------------------------------------------------------------------------

  public defArea
  getDefArea()
      {
      return m_DefArea;
      }
  }
