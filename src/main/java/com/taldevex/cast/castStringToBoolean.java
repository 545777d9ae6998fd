/*
 * Turns a value's text into a BOOLEAN whose buffer is a single byte, 1 for true and 0 for false,
 * after trimming blanks and matching either word in any case.
 */
package com.taldevex.cast;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtBoolean;
import com.taldevex.dt.dtInterface;

//------------------------------------------------------------------------------
// A string to BOOLEAN: 'true' or 'false' in any case, blanks around; other
// text is 78003.
//------------------------------------------------------------------------------

public class
castStringToBoolean
extends castConvert
  {
  protected dtInterface
  convert(dtInterface source)
    throws dbexcpException
      {
      String text = source.convertToString().trim();
      // ' TRUE ' trims to TRUE and passes, while 'yes' fails here.
      if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false"))
        {
        // The error carries the trimmed text, not the source as given.
        throw new dbexcpException(78003, text);
        }
      dtBoolean result = new dtBoolean();
      result.setBufferRange(new bufferRange(new byte[]{(byte) (text.equalsIgnoreCase("true") ? 1 : 0)}));
      return result;
      }
  }
