package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

//------------------------------------------------------------------------------
// A DATE, TIME or TIMESTAMP as fixed-width text, which sorts in time order:
// yyyy-MM-dd, HH:mm:ss, yyyy-MM-dd HH:mm:ss.SSS.
//------------------------------------------------------------------------------

public class
dtDateTime
extends dtBase
  {
  public
  dtDateTime()
      {
      // TIMESTAMP by default; generateDataForSQLDataType sets DATE or TIME afterwards.
      super(SQL_TIMESTAMP);
      }

  //--------------------------------------------------------------------------

  public static dtDateTime
  getCurrentTimestamp()
      {
      dtDateTime now = new dtDateTime();
      // Local time in the JVM's default time zone. The millisecond part always has three digits,
      // keeping the width fixed.
      now.m_range = new bufferRange(LocalDateTime.now().format(
                                      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")));
      return now;
      }
  }
