package com.taldevex.compile;

import com.taldevex.command.commandInterface;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.def.defArea;
import com.taldevex.parse.parseTokenizer;
import com.taldevex.qexp.qexpQueryBlock;

//------------------------------------------------------------------------------
// The state of one statement's compilation: its token stream, read in turn
// by the dispatcher and the parser, and the command the parser builds.
//------------------------------------------------------------------------------

public class
compileContext
  {
  private parseTokenizer m_Tokenizer;
  private commandInterface m_Command;

  //--------------------------------------------------------------------------

  public
  compileContext(String sqlText)
    throws dbexcpException
      {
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
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public void
  setCurrentQueryBlock(qexpQueryBlock queryBlock)
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }

  //--------------------------------------------------------------------------

  public defArea
  getDefArea()
    throws dbexcpException
      {
      throw new UnsupportedOperationException();
      }
  }
