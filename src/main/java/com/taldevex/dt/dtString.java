package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;

//------------------------------------------------------------------------------
// A character string: its characters, one byte each (ISO-8859-1), so bytes
// compare in character order.
//------------------------------------------------------------------------------

public class
dtString
extends dtBase
  {
  public
  dtString()
      {
      super(SQL_VARCHAR);
      }

  //--------------------------------------------------------------------------

  public
  dtString(String s)
      {
      super(SQL_VARCHAR);
      // One byte a character, so precision is the character count.
      m_range = new bufferRange(s);
      m_precision = s.length();
      }

  //--------------------------------------------------------------------------
  // Fits this value to the target's length: trailing blanks past it are cut,
  // and a CHARACTER target pads with blanks. False, and no change, when text
  // other than blanks would be cut.
  //--------------------------------------------------------------------------

  public boolean
  adjustDataAndPrecisionTo(dtString target)
      {
      // Not for NULL, where convertToString returns null.
      String s = convertToString();
      int length = target.getPrecision();
      // Runs only when the text is longer than the target: "ab  " to length 2 gives "ab", while
      // "abc" to 2 returns false.
      for (int i = length; i < s.length(); i++)
        {
        if (s.charAt(i) != ' ')
          {
          return false;
          }
        }
      if (s.length() > length)
        {
        m_range = new bufferRange(s.substring(0, length));
        }
      else if (s.length() < length && target.getSQLType() == SQL_CHARACTER)
        {
        m_range = new bufferRange(s + " ".repeat(length - s.length()));
        }
      // Set to the target length even when VARCHAR text is shorter.
      m_precision = length;
      return true;
      }
  }
