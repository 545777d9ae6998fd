package com.taldevex.parse;

//------------------------------------------------------------------------------
// A mark in a parser's token stream, to go back to: the index of the next
// token when it was taken.
//------------------------------------------------------------------------------

public class
parseSavePoint
  {
  /**
   * Only this package makes save points; unwind(savePoint) sets the tokenizer back here, so the
   * tokens after it are handed out again.
   */
  private int m_Index;

  //--------------------------------------------------------------------------

  parseSavePoint(int index)
      {
      m_Index = index;
      }

  //--------------------------------------------------------------------------

  int
  getIndex()
      {
      return m_Index;
      }
  }
