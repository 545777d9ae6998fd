package com.taldevex.cast;

import com.taldevex.dt.dtInterface;
import com.taldevex.dt.dtString;

//------------------------------------------------------------------------------
// A value to CHARACTER or VARCHAR: its text, cut to the target length and,
// for CHARACTER, padded with blanks to it (a length of 0 keeps the text).
//------------------------------------------------------------------------------

public class
castToString
extends castConvert
  {
  protected dtInterface
  convert(dtInterface source)
      {
      String text = source.convertToString();
      int length = m_ResultDataType.getLength();
      // A length of 0 means no limit, so the text is neither cut nor padded.
      if (length > 0 && text.length() > length)
        {
        text = text.substring(0, length);
        }
      else if (length > 0 && getResultDataType() == SQL_CHARACTER)
        {
        // Only CHARACTER is padded. For example, 'ab' cast to CHARACTER(5) becomes 'ab' followed
        // by three blanks.
        text += " ".repeat(length - text.length());
        }
      return new dtString(text);
      }
  }
