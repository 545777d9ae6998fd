/*
 * Parses the source's trimmed text into one LocalDateTime, picking the parser by which separators
 * the text holds. It then formats that value with the result type's pattern into the text of a new
 * date-time value. A parse failure becomes 78003 with the trimmed text.
 */
package com.taldevex.cast;

import com.taldevex.buffer.bufferRange;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dt.dtDateTime;
import com.taldevex.dt.dtInterface;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

//------------------------------------------------------------------------------
// A string, DATE, TIME or TIMESTAMP to DATE, TIME or TIMESTAMP. The text is
// read as yyyy-mm-dd (at midnight), hh:mm[:ss[.fff]] (today) or both; text
// that is neither is 78003.
//------------------------------------------------------------------------------

public class
castToDateTime
extends castConvert
  {
  protected dtInterface
  convert(dtInterface source)
    throws dbexcpException
      {
      String text = source.convertToString().trim();
      LocalDateTime time;
      try
        {
        // With no colon the text is a date alone, taken at the start of that day.
        if (text.indexOf(':') < 0)
          {
          time = LocalDate.parse(text).atStartOfDay();
          }
        else if (text.indexOf('-') < 0)
          {
          // A colon but no hyphen means a time alone, placed on the current local date, so the
          // date part depends on the day the cast runs.
          time = LocalTime.parse(text).atDate(LocalDate.now());
          }
        else
          {
          // Both are present: the blank between date and time becomes the 'T' that
          // LocalDateTime.parse requires.
          time = LocalDateTime.parse(text.replace(' ', 'T'));
          }
        }
      catch (DateTimeParseException e)
        {
        throw new dbexcpException(78003, text);
        }
      // DATE drops the time, TIME drops the date and any fraction, and any other target keeps
      // milliseconds.
      String pattern = getResultDataType() == SQL_DATE ? "yyyy-MM-dd"
                       : getResultDataType() == SQL_TIME ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS";
      dtDateTime result = new dtDateTime();
      result.setBufferRange(new bufferRange(time.format(DateTimeFormatter.ofPattern(pattern))));
      return result;
      }
  }
