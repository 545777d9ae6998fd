/*
 * Declares what every typed value offers: its SQL type, precision and scale, its family, the
 * bufferRange holding its bytes, NULL tests, whether its data sits in the row, and its text.
 */
package com.taldevex.dt;

import com.taldevex.buffer.bufferRange;

//------------------------------------------------------------------------------
// A typed value over a bufferRange; SQL NULL is a null range.
//------------------------------------------------------------------------------

public interface
dtInterface
  {
  int getSQLType();

  void setSQLType(int sqlType);

  int getPrecision();

  void setPrecision(int precision);

  int getScale();

  void setScale(int scale);

  int getBaseType();

  bufferRange getBufferRange();

  void setBufferRange(bufferRange range);

  void setNullBufferRange();

  boolean isNull();

  boolean isDataFitInPage();

  String convertToString();
  }
